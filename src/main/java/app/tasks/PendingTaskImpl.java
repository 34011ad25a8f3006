/*
 * Single-assignment task. setResult, setException or trySetCanceled completes it once, under lock.
 * flushIfComplete then drains the listener queue, handing each registration to dispatch. A
 * listener added after completion is dispatched immediately, because add() also flushes.
 */
package app.tasks;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

/** The settable task: completed once with a result, an exception or a cancellation, then tells its listeners. */
public class PendingTaskImpl implements PendingTask {
    private final Object lock = new Object();
    /**
     * Concurrent queue so add() and flush can run on different threads without the task lock.
     */
    public final ConcurrentLinkedQueue<ListenerRegistration> listenerQueue = new ConcurrentLinkedQueue<>();
    /**
     * Volatile so flushIfComplete sees completion without taking the lock.
     */
    public volatile boolean complete;
    public volatile boolean canceled;
    private Object result;
    private Exception exception;

    public void setResult(Object value) {
        complete(value, null);
    }

    public void setException(Exception e) {
        complete(null, e);
    }

    public boolean trySetCanceled() {
        synchronized (lock) {
            // Cancel loses to an earlier result or exception and reports false instead of
            // throwing.
            if (complete) {
                return false;
            }
            canceled = true;
            complete = true;
        }
        // Flushing outside the lock keeps listener executors from running while the lock is held.
        flushIfComplete();
        return true;
    }

    private void complete(Object value, Exception e) {
        synchronized (lock) {
            // A second setResult or setException throws IllegalStateException.
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            result = value;
            exception = e;
            complete = true;
        }
        flushIfComplete();
    }

    /** Hands each queued listener to its executor once the task is complete; each exactly once. */
    public void flushIfComplete() {
        // Before completion, registrations stay queued for the completing call to flush.
        if (!complete) {
            return;
        }
        ListenerRegistration registration;
        // poll() removes each registration atomically, so concurrent flushes from add and complete
        // dispatch it only once.
        while ((registration = listenerQueue.poll()) != null) {
            registration.dispatch(this);
        }
    }

    private PendingTask add(ListenerRegistration registration) {
        // Queue first, then flush: if completion lands in between, one of the two flushes still
        // delivers it.
        listenerQueue.add(registration);
        flushIfComplete();
        return this;
    }

    public PendingTask addCompleteListener(Executor executor, CompleteListener listener) {
        return add(new ListenerRegistration(executor, listener));
    }

    @Override
    public PendingTask addSuccessListener(Executor executor, SuccessListener listener) {
        return add(new ListenerRegistration(executor, listener));
    }

    @Override
    public PendingTask addFailureListener(Executor executor, FailureListener listener) {
        return add(new ListenerRegistration(executor, listener));
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public Object getResult() {
        synchronized (lock) {
            // Reading before completion throws IllegalStateException.
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            // Cancellation is checked before the exception, though a canceled task has none.
            if (canceled) {
                throw new CancellationException("Task is already canceled.");
            }
            if (exception != null) {
                // The failure is wrapped, so callers get an unchecked exception whose cause is the
                // original.
                throw new WrappedExecutionException(exception);
            }
            return result;
        }
    }
}
