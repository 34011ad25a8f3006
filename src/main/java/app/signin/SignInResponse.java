/*
 * Immutable pair of a sign-in connection status and a resolved-account response; the response goes
 * with a successful status.
 */
package app.signin;

import app.common.ResolveAccountResponse;
import app.connection.ConnectionStatus;

/** Answer of the sign-in service: the sign-in status and, on success, the resolved account. */
public class SignInResponse {
    public final ConnectionStatus connectionResult;
    public final ResolveAccountResponse resolveAccountResponse;

    public SignInResponse(ConnectionStatus connectionResult, ResolveAccountResponse resolveAccountResponse) {
        this.connectionResult = connectionResult;
        this.resolveAccountResponse = resolveAccountResponse;
    }
}
