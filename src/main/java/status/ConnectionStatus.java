/*
 * Immutable result code of a connection attempt, where 0 means success.
 */
package status;

/** The outcome of a connection attempt: 0 is success. */
public final class ConnectionStatus {
    public final int code;

    public ConnectionStatus(int code) { this.code = code; }
}
