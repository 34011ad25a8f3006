/*
 * Most calls write straight through to the MeasurementPrefs returned by getPrefs(), which checks
 * prefs with ensureReady first. Consent is persisted only when its source may override the stored
 * one, and TCF data only when its snapshot has changed. Trigger URIs collect in an in-memory queue
 * that flushTriggers() drains, merging their timestamps into the stored id-to-timestamp map. DMA
 * consent and cached instance ids are handed to DispatchRunnable kinds 19 and 16.
 */
package app.measurement;

import android.content.SharedPreferences;
import android.util.SparseArray;

import androidx.camera.core.impl.SessionManager;

import app.dispatch.DispatchRunnable;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;
import java.util.TreeMap;

/** The measurement frontend: consent, user properties, collection state, trigger URIs and the event interceptor. */
public class EventFrontend extends FrontendBase {
    public SharedPreferences.OnSharedPreferenceChangeListener tcfPrefListener;
    public FrontendTask tcfTask;
    public final SessionManager sessionManager;
    public EventInterceptor eventInterceptor;
    public boolean collectionActive;
    /**
     * FIFO queue that getTriggerQueue() lets callers fill and flushTriggers() empties.
     */
    private final Queue<TriggerUri> triggerQueue = new ArrayDeque<>();

    public EventFrontend(MeasurementCore core) {
        super(core);
        sessionManager = new SessionManager(core);
    }

    /** Persists the state when its source may override the stored one. */
    public void applyConsent(ConsentState state, long timeMillis, boolean fromDefaults) {
        // E.g. with nothing stored, the stored source is 100, so any source up to 100 wins; with a
        // stored source of 20, a new source of 30 is dropped.
        if (getPrefs().isConsentSourceAllowed(state.source)) {
            getPrefs().saveConsent(state);
        }
    }

    /** Nothing reads an in-memory consent: the stored one (applyConsent) is what counts. */
    public void setConsent(ConsentState state) {
    }

    /** Saves DMA consent (kind 19): at once when {@code immediate}, else on the worker. */
    public void setDmaConsent(DmaConsent dmaConsent, boolean immediate) {
        final DispatchRunnable task = new DispatchRunnable(this, 19, dmaConsent);
        if (immediate) {
            // Runs on the calling thread before this method returns.
            task.run();
        } else {
            // Otherwise it is queued on the core's worker scheduler to run later.
            getScheduler().post(task);
        }
    }

    /** Only allow_personalized_ads is kept (in prefs); no other user property is read here. */
    public void setUserProperty(String origin, String name, Object value, boolean fromDefaults) {
        if ("allow_personalized_ads".equals(name)) {
            // The value is stored as its toString() text, e.g. Boolean.FALSE as "false"; null is
            // passed on as null.
            getPrefs().adPersonalizationPref.set(value == null ? null : value.toString());
        }
    }

    /** Stores a snapshot of the app's IABTCF_* preferences when it changed. */
    public void updateTcfData() {
        // A TreeMap sorts the keys, so the same preferences always give the same snapshot text
        // whatever order getAll() returns them in; without it, unchanged data could look changed.
        final Map<String, Object> tcf = new TreeMap<>();
        for (Map.Entry<String, ?> entry : getPrefs().getDefaultPreferences().getAll().entrySet()) {
            if (entry.getKey().startsWith("IABTCF_")) {
                tcf.put(entry.getKey(), entry.getValue());
            }
        }
        final String snapshot = tcf.toString();
        // The first call finds null stored and always writes, even an empty "{}" snapshot.
        if (!snapshot.equals(getPrefs().tcfData.get())) {
            getPrefs().tcfData.set(snapshot);
            getLog().debug.logValue(snapshot, "Tcf preferences changed");
        }
    }

    public void setCachedInstanceId(String id) {
        // Runs at once on the calling thread, not through the scheduler.
        new DispatchRunnable(id, 16, this).run();
    }

    public void enableCollection() {
        collectionActive = true;
    }

    public void setCollectionEnabled(Boolean enabled, boolean persist) {
        if (persist) {
            getPrefs().setMeasurementEnabled(enabled);
        }
        // Recomputed from the stored choice and the manifest default rather than taken from
        // enabled, so with persist false the argument does not change collectionActive.
        collectionActive = ((MeasurementCore) owner).isCollectionEnabled();
    }

    public Queue<TriggerUri> getTriggerQueue() {
        return triggerQueue;
    }

    /** Registers the queued triggers in order (a log line stands in for the platform attribution call) and records their timestamps, so re-deliveries are skipped. */
    public void flushTriggers() {
        // Starts from the stored map so earlier ids are kept; an id seen again has its timestamp
        // replaced.
        final SparseArray<Long> timestamps = getPrefs().getTriggerTimestamps();
        for (TriggerUri trigger; (trigger = triggerQueue.poll()) != null; ) {
            getLog().verbose.logValue(trigger.uri, "Registered trigger URI");
            timestamps.put(trigger.id, trigger.timestamp);
        }
        // Written back once, after the queue is empty.
        getPrefs().saveTriggerTimestamps(timestamps);
    }

    public SessionManager getSession() {
        return sessionManager;
    }

    public MeasurementPrefs getPrefs() {
        final MeasurementPrefs prefs = ((MeasurementCore) owner).prefs;
        // Checks prefs on every access before handing it out.
        MeasurementCore.ensureReady(prefs);
        return prefs;
    }

    public ServiceClient getServiceClient() {
        return ((MeasurementCore) owner).getServiceClient();
    }
}
