/*
 * Callback invoked when a session is found to have timed out.
 */
package measurement;

/** Handles a session that timed out. */
public interface SessionHandler {
    void handleTimeout();
}
