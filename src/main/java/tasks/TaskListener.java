/*
 * Listener for a task's integer signals and its finish.
 */
package tasks;

/** Listens to a task's signals and its end. */
public interface TaskListener {
    void onSignal(int signal);

    void onFinish();
}
