/*
 * Callback given the status that describes a failed connection.
 */
package connection;

import status.ConnectionStatus;

/** Told when a connection fails. */
public interface FailureListener {
    void onConnectionFailed(ConnectionStatus status);
}
