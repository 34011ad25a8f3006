/*
 * Wraps a binder from another process as an AccountAccessor; asBinder returns that same binder, so
 * it can be passed on.
 */
package app.common;

import android.os.IBinder;

/** AccountAccessor for a binder of another process. */
public class AccountAccessorProxy implements AccountAccessor {
    private final IBinder remote;

    public AccountAccessorProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
