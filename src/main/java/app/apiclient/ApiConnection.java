/*
 * Keeps the latest connection failure status where other threads can read it.
 */
package app.apiclient;

import app.connection.ConnectionStatus;

/** One API's connection inside the ApiManager; it records why it failed. */
public class ApiConnection {
    public volatile ConnectionStatus failure;

    public void onConnectionFailed(ConnectionStatus status, Exception cause) {
        // The cause is ignored, and a later failure overwrites an earlier status.
        failure = status;
    }
}
