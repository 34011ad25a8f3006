/*
 * Tracks one client's binding state and reports failures to that API's connection through the
 * shared ApiManager.
 */
package app.binding;

import app.apiclient.ApiConnection;
import app.apiclient.ApiKey;
import app.apiclient.ApiManager;
import app.client.ApiClient;
import app.common.AccountAccessor;
import app.connection.ConnectionStatus;

import java.util.Set;

/** State of one client's service binding: ready once bound, plus the signed-in account and scopes. */
public class ServiceConnectionCallbacks {
    public final ApiManager manager;
    public final ApiKey apiKey;
    public final ApiClient client;
    /**
     * These fields are volatile, so a write on one thread is seen by readers on others without
     * locking.
     */
    public volatile boolean ready;
    public volatile AccountAccessor accountAccessor;
    public volatile Set scopes;

    public ServiceConnectionCallbacks(ApiManager manager, ApiKey apiKey, ApiClient client) {
        this.manager = manager;
        this.apiKey = apiKey;
        this.client = client;
    }

    /** Passes the failure on to this API's connection, if it has one. */
    public void handleFailure(ConnectionStatus status) {
        // The connection is looked up at failure time, so one registered after construction still
        // gets the status; with none registered, the failure is dropped.
        final ApiConnection connection = manager.connections.get(apiKey);
        if (connection != null) {
            // No exception cause is passed, and ApiConnection keeps only the status in any case.
            connection.onConnectionFailed(status, null);
        }
    }
}
