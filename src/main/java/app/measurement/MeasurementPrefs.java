/*
 * Owns the private measurement_prefs file, which initialize() opens. Every Pref holder gets the
 * file through getPreferences(), which checks the worker thread and initialization on each call.
 * Consent and DMA consent are kept as text and parsed on each read, and trigger timestamps as a
 * JSON object keyed by trigger id. Session expiry compares last_activity_time with
 * SESSION_TIMEOUT_MILLIS.
 */
package app.measurement;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** The core's preferences: one private file whose holders read and write through on every call. */
public class MeasurementPrefs extends WorkerComponent {
    /** A session ends after this long without activity. */
    public static final long SESSION_TIMEOUT_MILLIS = 30 * 60 * 1000L;
    /**
     * Null until initialize() runs.
     */
    public SharedPreferences cachedPreferences;
    /**
     * Each holder takes this::getPreferences, so every read and write goes through the thread and
     * initialization checks.
     */
    public final LongPref firstOpenTime = new LongPref(this::getPreferences, "first_open_time");
    public final LongPref sessionIdPref = new LongPref(this::getPreferences, "session_id");
    public final LongPref lastActivityTime = new LongPref(this::getPreferences, "last_activity_time");
    public final StringPref instanceIdPref = new StringPref(this::getPreferences, "app_instance_id");
    public final StringPref featureRollouts = new StringPref(this::getPreferences, "feature_rollouts");
    public final StringPref adPersonalizationPref = new StringPref(this::getPreferences, "allow_personalized_ads");
    public final StringPref tcfData = new StringPref(this::getPreferences, "tcf_data");
    public final BundlePref defaultEventParams = new BundlePref(this::getPreferences, "default_event_params");
    public final BooleanPref initializedFlag = new BooleanPref(this::getPreferences, "initialized");
    private final BooleanPref measurementEnabled = new BooleanPref(this::getPreferences, "measurement_enabled");
    private final StringPref consent = new StringPref(this::getPreferences, "consent_settings");
    private final StringPref triggerTimestamps = new StringPref(this::getPreferences, "trigger_timestamps");

    public MeasurementPrefs(MeasurementCore core) {
        super(core);
    }

    @Override
    protected boolean initializesLater() {
        return true;
    }

    @Override
    public void initialize() {
        // MODE_PRIVATE keeps the file readable only by this app.
        cachedPreferences = getContext().getSharedPreferences("measurement_prefs", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        checkOnWorkerThread();
        checkInitialized();
        return cachedPreferences;
    }

    /** The app's default preferences, where TCF data is kept. */
    public SharedPreferences getDefaultPreferences() {
        // Named "<package>_preferences", the file that Android's default shared preferences use;
        // e.g. package a.b gives a.b_preferences.
        return getContext().getSharedPreferences(getContext().getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public ConsentState getConsent() {
        // Nothing stored gives an empty state with UNSET_SOURCE, which any source may override.
        return ConsentState.parse(consent.get());
    }

    public void saveConsent(ConsentState state) {
        // Replaces the whole stored state; nothing is merged from the earlier one.
        consent.set(state.serialize());
    }

    public boolean isConsentSourceAllowed(int source) {
        // E.g. with a stored source of 20, a source of 10 or 20 is allowed and 30 is not.
        return ConsentState.canOverride(source, getConsent().source);
    }

    public DmaConsent getDmaConsent() {
        // Read straight from the file; a missing key gives source 100 and no values.
        return DmaConsent.parse(getPreferences().getString("dma_consent_settings", null));
    }

    public Boolean getMeasurementEnabled() {
        return measurementEnabled.get();
    }

    public void setMeasurementEnabled(Boolean enabled) {
        measurementEnabled.set(enabled);
    }

    public void setDeferredCollection(boolean deferred) {
        // Written directly rather than through a Pref holder.
        getPreferences().edit().putBoolean("deferred_analytics_collection", deferred).apply();
    }

    /** Stored trigger timestamps by trigger id. */
    public SparseArray<Long> getTriggerTimestamps() {
        final SparseArray<Long> timestamps = new SparseArray<>();
        try {
            // Nothing stored reads as "{}", which gives an empty array.
            final JSONObject object = new JSONObject(triggerTimestamps.get() == null ? "{}" : triggerTimestamps.get());
            for (Iterator<String> ids = object.keys(); ids.hasNext(); ) {
                final String id = ids.next();
                // Keys are decimal trigger ids; a non-numeric key makes parseInt throw
                // NumberFormatException.
                timestamps.put(Integer.parseInt(id), object.getLong(id));
            }
        } catch (JSONException e) {
            // Malformed JSON is rethrown unchecked, so callers see IllegalStateException.
            throw new IllegalStateException(e);
        }
        return timestamps;
    }

    public void saveTriggerTimestamps(SparseArray<Long> timestamps) {
        final JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < timestamps.size(); i++) {
                // E.g. id 3 with timestamp 1700 becomes {"3":1700}.
                object.put(String.valueOf(timestamps.keyAt(i)), timestamps.valueAt(i).longValue());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // Replaces the whole stored map.
        triggerTimestamps.set(object.toString());
    }

    /** True with no recorded activity, or when the last one is older than the session timeout. */
    public boolean isSessionExpired(long nowMillis) {
        final long last = lastActivityTime.get();
        // With SESSION_TIMEOUT_MILLIS at 1,800,000 and last at 1,000,000, a now of 2,800,000 is
        // still within the session (the difference is equal, not greater), while 2,800,001 is
        // expired.
        return last == 0L || nowMillis - last > SESSION_TIMEOUT_MILLIS;
    }
}
