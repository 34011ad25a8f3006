/*
 * Callback with no arguments, run after a task is canceled.
 */
package app.tasks;

/** Told when a task is canceled. */
public interface CancelListener {
    void onCanceled();
}
