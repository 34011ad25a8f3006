/*
 * Read side of an asynchronous result: listeners are added with executors, and the value or
 * exception is read once the task is complete.
 */
package app.tasks;

import java.util.concurrent.Executor;

/** A result that becomes available later: a value, an exception or a cancellation. */
public interface PendingTask {
    PendingTask addSuccessListener(Executor executor, SuccessListener listener);

    PendingTask addFailureListener(Executor executor, FailureListener listener);

    /**
     * Null for a task that succeeded or was canceled.
     */
    Exception getException();

    /** The value; throws WrappedExecutionException if the task failed. */
    Object getResult();
}
