/*
 * Receives a task's integer signals and then its finish.
 */
package signals;

/** Receives a task's signals and its end. */
public interface SignalTarget {
    void onSignal(int signal);

    void onFinish();
}
