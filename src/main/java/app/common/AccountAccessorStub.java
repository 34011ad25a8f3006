package app.common;

import android.os.Binder;
import android.os.IBinder;

/** In-process AccountAccessor: a binder that answers queryLocalInterface with itself. */
public class AccountAccessorStub extends Binder implements AccountAccessor {
    public static final String DESCRIPTOR = "com.google.android.gms.common.internal.IAccountAccessor";
    public static int interfaceCode = IBinder.FIRST_CALL_TRANSACTION;

    public AccountAccessorStub() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
