/*
 * Contract for a remote API client: whether it needs sign-in, its default scopes, connecting as an
 * account, and disconnecting.
 */
package app.client;

import app.common.AccountAccessor;

import java.util.Set;

/** Client of one remote API service; the remote side stands behind an implementation of it. */
public interface ApiClient {
    boolean requiresSignIn();

    /** Connects to the remote service as the given account (null: none) with the scopes; may throw SecurityException. */
    void getRemoteService(AccountAccessor accessor, Set scopes);

    Set getDefaultScopes();

    /**
     * Two forms of disconnect exist, one with a reason string and one without.
     */
    void disconnect(String reason);

    void disconnect();
}
