/*
 * Tracks a capture session's state, which starts at OPENING, and owns a handler built with kind 0
 * around the session's open timer.
 */
package camera;

import app.platform.DelegatingHandler;

/** A capture session controller: its state and open timer, guarded by lock. */
public class SessionController {
    /** The states of a capture session. */
    public enum State { OPENING, OPENED, CLOSED, RELEASING, RELEASED }

    public final Object lock = new Object();
    /** Holds the SessionTimer of the session being opened. */
    public final DelegatingHandler timerHolder;
    /**
     * closeSession moves RELEASING to RELEASED and moves every other state, OPENING and OPENED
     * included, to CLOSED.
     */
    public State state = State.OPENING;

    public SessionController(SessionTimer timer) { timerHolder = new DelegatingHandler(0, timer); }

    /** Closes the session; a session being released ends released. */
    public void closeSession() { state = state == State.RELEASING ? State.RELEASED : State.CLOSED; }
}
