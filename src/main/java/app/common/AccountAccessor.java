package app.common;

import android.os.IInterface;

/** Binder interface through which a signed-in account is reached. */
public interface AccountAccessor extends IInterface {
}
