/*
 * Callback given the task after it finished in any way.
 */
package app.tasks;

/** Told when a task completes in any way. */
public interface CompleteListener {
    void onComplete(PendingTask task);
}
