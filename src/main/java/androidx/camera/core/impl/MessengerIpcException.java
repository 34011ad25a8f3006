/*
 * Checked exception that PendingRequest tasks fail with when a messenger connection goes down;
 * MessengerConnection builds it with a null cause.
 */
package androidx.camera.core.impl;

/** Failure of a messenger IPC request, such as a timeout or a lost connection. */
public class MessengerIpcException extends Exception {
    public MessengerIpcException(String message, Throwable cause) {
        super(message, cause);
    }
}
