/*
 * Core component holding an engagement timer; starting the timer has no effect here.
 */
package app.measurement;

/** Engagement tracking; kind 13 starts its timer when collection starts. */
public class SessionTracker extends WorkerComponent {
    public final Timer timer = new Timer();

    public SessionTracker(MeasurementCore core) {
        super(core);
    }

    /** Engagement timer: engagement time is not reported here, so starting it records nothing. */
    public static class Timer {
        /**
         * Empty: calling start() changes no state.
         */
        public void start() {
        }
    }
}
