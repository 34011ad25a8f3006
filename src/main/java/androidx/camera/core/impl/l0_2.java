package androidx.camera.core.impl;

import app.clock.DefaultClock;
import app.measurement.MeasurementCore;
import app.measurement.MeasurementLog;
import app.measurement.MeasurementPrefs;
import app.measurement.WorkerComponent;

/** The frontend's session manager: starts a new session id when the last session has expired. */
public class l0_2 extends WorkerComponent {
    public l0_2(MeasurementCore core) {
        super(core);
    }

    public MeasurementPrefs w() {
        return ((MeasurementCore) owner).prefs;
    }

    public MeasurementLog b() {
        return getLog();
    }

    public DefaultClock c() {
        return getClock();
    }

    /** Starts a session (id = start time in seconds) unless the current one is still live; records the activity. */
    public void start() {
        final long now = System.currentTimeMillis();
        if (w().isSessionExpired(now)) {
            w().sessionIdPref.set(now / 1000);
            getLog().verbose.logValue(now / 1000, "New session started, id");
        }
        w().lastActivityTime.set(now);
    }
}
