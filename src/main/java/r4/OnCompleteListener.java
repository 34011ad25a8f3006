/*
 * Callback invoked with a Task once it completes.
 */
package r4;

/** Listener told when a task completes. */
public interface OnCompleteListener {
    void onComplete(Task task);
}
