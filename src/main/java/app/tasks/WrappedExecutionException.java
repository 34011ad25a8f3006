/*
 * Unchecked wrapper that getResult() throws, with the task's exception as its cause.
 */
package app.tasks;

/** Thrown by getResult() of a failed task; its cause is the task's exception. */
public class WrappedExecutionException extends RuntimeException {
    public WrappedExecutionException(Throwable cause) {
        super(cause);
    }
}
