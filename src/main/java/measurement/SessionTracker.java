/*
 * Holds the session collaborators and a SessionPrefs that is opened on demand. initialize must run
 * before getPrefs returns anything other than null; checkThread and checkInitialized let callers
 * enforce worker-thread use and that order.
 */
package measurement;

import android.content.Context;
import android.os.Looper;

/** The measurement session manager, bound to its worker thread's looper. */
public class SessionTracker implements LogSource {
    public final MeasurementService service;
    private final Context context;
    private final Looper worker;
    private final SessionHandler sessionHandler;
    private final MeasurementLog log = new MeasurementLog();
    private final EventLogger eventLogger = new EventLogger();
    /**
     * Null until initialize opens the private preferences file measurement.session.
     */
    private SessionPrefs prefs;

    public SessionTracker(Context context, Looper worker, MeasurementService service, SessionHandler sessionHandler) {
        this.context = context;
        this.worker = worker;
        this.service = service;
        this.sessionHandler = sessionHandler;
    }

    /** Opens the persisted session state. */
    public void initialize() { prefs = new SessionPrefs(context.getSharedPreferences("measurement.session", Context.MODE_PRIVATE)); }

    public void checkThread() {
        // Looper.myLooper returns null on a thread without a looper, so such callers fail as well.
        if (Looper.myLooper() != worker) throw new IllegalStateException("Call expected from worker thread");
    }

    public void checkInitialized() {
        // Guards getPrefs callers against use before initialize has run.
        if (prefs == null) throw new IllegalStateException("Not initialized");
    }

    public SessionPrefs getPrefs() { return prefs; }

    public SessionHandler getSessionHandler() { return sessionHandler; }

    @Override public MeasurementLog getLog() { return log; }

    public EventLogger getEventLogger() { return eventLogger; }
}
