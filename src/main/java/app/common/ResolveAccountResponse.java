/*
 * Carries the outcome of resolving an account: a ConnectionStatus, where code 0 means success, and
 * a binder for reaching the account.
 */
package app.common;

import android.os.IBinder;

import app.connection.ConnectionStatus;

/** Result of resolving the signed-in account: a status and the account accessor's binder. */
public class ResolveAccountResponse {
    public final ConnectionStatus connectionResult;
    public final IBinder accountAccessorBinder;

    public ResolveAccountResponse(ConnectionStatus connectionResult, IBinder accountAccessorBinder) {
        this.connectionResult = connectionResult;
        this.accountAccessorBinder = accountAccessorBinder;
    }
}
