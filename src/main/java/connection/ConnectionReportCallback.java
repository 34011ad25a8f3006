/*
 * Callback given the resulting status of one connection attempt.
 */
package connection;

import status.ConnectionStatus;

/** Told the outcome of a connection attempt. */
public interface ConnectionReportCallback {
    void onEvent(ConnectionStatus status);
}
