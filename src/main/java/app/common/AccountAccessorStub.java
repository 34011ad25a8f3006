/*
 * Local AccountAccessor that is its own binder, so a lookup by any descriptor returns this object
 * instead of a proxy.
 */
package app.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** In-process AccountAccessor: a binder that answers queryLocalInterface with itself. */
public class AccountAccessorStub extends Binder implements AccountAccessor {
    /**
     * Public, static and mutable; it starts at the platform's first transaction code.
     */
    public static int interfaceCode = IBinder.FIRST_CALL_TRANSACTION;

    @Override
    public IInterface queryLocalInterface(String descriptor) {
        return this;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
