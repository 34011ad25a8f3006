/*
 * Immutable result code of a connection attempt; toString prints the code, for example
 * ConnectionStatus{errorCode=2}.
 */
package app.connection;

/** Result of a connection attempt: error code 0 is success, any other code a failure. */
public final class ConnectionStatus {
    public final int errorCode;

    public ConnectionStatus(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionStatus{errorCode=" + errorCode + "}";
    }
}
