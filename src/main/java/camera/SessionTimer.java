/*
 * A flag-only timer: stop() sets stopped, which starts false, and nothing here clears it.
 */
package camera;

/** The timeout timer of a session being opened. */
public class SessionTimer {
    public boolean stopped;

    /** Stops the timer; stopping again does nothing more. */
    public void stop() { stopped = true; }
}
