/*
 * Wraps the manifest meta-data Bundle with typed lookups that answer null or UNINITIALIZED for
 * keys that are missing or hold the wrong type, and reads Boolean config flags.
 */
package app.measurement;

import android.os.Bundle;

/** Measurement settings from the app's manifest meta-data and the config flags. */
public class MeasurementConfig {
    /** Meta-data keys of the collection default and of the deferred-collection setting. */
    public static final String COLLECTION_ENABLED = "measurement_collection_enabled";
    public static final String DEFERRED_COLLECTION = "measurement_deferred_collection";
    /** Meta-data key of the app's AdMob app id. */
    public static final String ADMOB_APP_ID = "com.google.android.gms.ads.APPLICATION_ID";
    /**
     * Never null: a null argument is replaced with an empty Bundle, so lookups need no null check.
     */
    private final Bundle metaData;
    /** Package that gets faster debug-mode logging, or null. */
    public String debugApp;
    public ConfigProvider provider;

    /** {@code metaData} is the application's manifest meta-data, or null for none. */
    public MeasurementConfig(Bundle metaData) {
        this.metaData = metaData == null ? new Bundle() : metaData;
    }

    public boolean getBoolean(String appId, ConfigFlag flag) {
        // Unchecked cast: the flag must hold a Boolean, or this throws ClassCastException.
        return (Boolean) flag.get(appId);
    }

    /** The manifest boolean under {@code key} as a consent value; UNINITIALIZED when absent. */
    public ConsentDefault getConsentDefault(String key, boolean dma) {
        final Boolean value = getOptionalBoolean(key);
        // true gives GRANTED, false gives DENIED, and a missing or non-Boolean entry gives
        // UNINITIALIZED.
        return value == null ? ConsentDefault.UNINITIALIZED : value ? ConsentDefault.GRANTED : ConsentDefault.DENIED;
    }

    public Boolean getOptionalBoolean(String key) {
        // Only a real Boolean counts; e.g. the string "true" reads as null.
        return metaData.get(key) instanceof Boolean ? (Boolean) metaData.get(key) : null;
    }

    /** The manifest string under {@code key}; null when absent. */
    public String getOptionalString(String key) {
        // Bundle.getString also returns null when the stored value is not a String.
        return metaData.getString(key);
    }

    /** No host opts out of the receiver and service checks: they always apply. */
    public boolean skipsComponentChecks() {
        return false;
    }

    public boolean hasDeferredCollectionSetting() {
        // Presence only: the key counts whatever its value.
        return metaData.containsKey(DEFERRED_COLLECTION);
    }
}
