/*
 * Starts or extends a measurement session using prefs held by the owning MeasurementCore.
 */
package androidx.camera.core.impl;

import app.measurement.MeasurementCore;
import app.measurement.MeasurementPrefs;
import app.measurement.WorkerComponent;

/** The frontend's session manager: starts a new session id when the last session has expired. */
public class SessionManager extends WorkerComponent {
    public SessionManager(MeasurementCore core) {
        super(core);
    }

    public MeasurementPrefs getPrefs() {
        // Assumes owner is a MeasurementCore; any other owner makes this cast throw
        // ClassCastException.
        return ((MeasurementCore) owner).prefs;
    }

    /** Starts a session (id = start time in seconds) unless the current one is still live; records the activity. */
    public void start() {
        // One clock reading serves the expiry check, the new id and the activity time, so the
        // three agree.
        final long now = System.currentTimeMillis();
        if (getPrefs().isSessionExpired(now)) {
            // The id is in whole seconds; for example, 12345678 ms gives 12345.
            getPrefs().sessionIdPref.set(now / 1000);
            getLog().verbose.logValue(now / 1000, "New session started, id");
        }
        // Written on every call, whether or not a new session began.
        getPrefs().lastActivityTime.set(now);
    }
}
