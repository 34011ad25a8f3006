package app.measurement;

import android.os.SystemClock;

/** Tracks engagement time; its timer starts when collection starts. */
public class SessionTracker extends WorkerComponent {
    public final Timer timer = new Timer();

    public SessionTracker(MeasurementCore core) {
        super(core);
    }

    /** Engagement timer, on the elapsed-realtime clock. */
    public static class Timer {
        public long startedAt;

        public void start() {
            startedAt = SystemClock.elapsedRealtime();
        }
    }
}
