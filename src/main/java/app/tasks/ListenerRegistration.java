/*
 * Pairs one listener with the executor that calls it and the kind of outcome it wants.
 * PendingTaskImpl calls dispatch once the task is complete. Cancel listeners run through an inline
 * lambda; the others go through DispatchRunnable with the kind and task. remove() nulls the
 * listener under lock.
 */
package app.tasks;

import app.dispatch.DispatchRunnable;

import java.util.concurrent.Executor;

/** One listener added to a task, with the executor that calls it; a null listener has been removed. */
public class ListenerRegistration {
    private static final int CANCEL = -1;
    /**
     * Guards listener, so remove() and a cancel delivery never interleave.
     */
    public final Object lock = new Object();
    private final Executor executor;
    public Object listener;
    /** The DispatchRunnable kind that delivers to the listener: 27 completion, 28 failure, 5 success. */
    private final int kind;

    private ListenerRegistration(Executor executor, Object listener, int kind) {
        this.executor = executor;
        this.listener = listener;
        this.kind = kind;
    }

    public ListenerRegistration(Executor executor, CompleteListener listener) {
        this(executor, listener, 27);
    }

    public ListenerRegistration(Executor executor, FailureListener listener) {
        this(executor, listener, 28);
    }

    public ListenerRegistration(Executor executor, SuccessListener listener) {
        this(executor, listener, 5);
    }

    public ListenerRegistration(Executor executor, CancelListener listener) {
        this(executor, listener, CANCEL);
    }

    /**
     * Clearing under lock means a cancel delivery that hasn't yet started skips the listener.
     */
    public void remove() {
        synchronized (lock) {
            listener = null;
        }
    }

    /** Called once the task is complete: posts the delivery if the outcome is one this listener wants. */
    void dispatch(PendingTaskImpl task) {
        // Failure means a non-null exception; a canceled task has none.
        final boolean failed = task.getException() != null;
        if (kind == CANCEL) {
            // Cancel listeners fire only for canceled tasks.
            if (task.canceled) {
                executor.execute(() -> {
                    synchronized (lock) {
                        if (listener != null) {
                            ((CancelListener) listener).onCanceled();
                        }
                    }
                });
            }
        }
        else if (kind == 27 || !task.canceled && failed == (kind == 28)) {
            // Completion (27) always posts. Failure (28) posts only when failed, and success (5)
            // only when not failed, both only if not canceled. Example: a failed task posts for
            // 28, since true equals true, but not for 5.
            executor.execute(new DispatchRunnable(this, kind, task));
        }
    }
}
