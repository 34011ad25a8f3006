/*
 * Immutable ad-user-data consent plus a source, an optional flag and an optional detail. It is
 * built from a consent map, a Boolean, a bundle or stored text. Every constructor computes
 * serialized at once, and parse() reads that same layout back.
 */
package app.measurement;

import android.os.Bundle;

import java.util.Map;

/** DMA (ad user data) consent with the source that set it; {@code serialized} is the form prefs store. */
public class DmaConsent {
    public final ConsentDefault adUserData;
    public final int source;
    public final Boolean flag;
    public final String detail;
    public final String serialized;

    public DmaConsent(Map<ConsentType, ConsentDefault> values, int source, Boolean flag, String detail) {
        // A map without AD_USER_DATA gives UNINITIALIZED.
        this(values.getOrDefault(ConsentType.AD_USER_DATA, ConsentDefault.UNINITIALIZED), source, flag, detail);
    }

    public DmaConsent(Boolean adUserData, int source, Boolean flag, String detail) {
        // null maps to UNINITIALIZED, true to GRANTED and false to DENIED.
        this(adUserData == null ? ConsentDefault.UNINITIALIZED : adUserData ? ConsentDefault.GRANTED : ConsentDefault.DENIED,
                source, flag, detail);
    }

    private DmaConsent(ConsentDefault adUserData, int source, Boolean flag, String detail) {
        this.adUserData = adUserData;
        this.source = source;
        this.flag = flag;
        this.detail = detail;
        // E.g. source 30, GRANTED, flag true and detail "x" give "30;GRANTED;true;x"; with flag
        // and detail null the result is "30;GRANTED;". The enum name is upper case, which
        // ConsentDefault.of accepts because it ignores case.
        this.serialized = source + ";" + adUserData.name() + ";" + (flag == null ? "" : flag) + (detail == null ? "" : ";" + detail);
    }

    /** Reads back {@link #serialized}; null (nothing stored) gives an empty consent of source 100. */
    public static DmaConsent parse(String serialized) {
        if (serialized == null) {
            // 100 is the same value as ConsentState.UNSET_SOURCE.
            return new DmaConsent(ConsentDefault.UNINITIALIZED, 100, null, null);
        }
        // Limit 4 keeps a detail that contains ';' in one piece and keeps a trailing empty flag
        // field: "30;GRANTED;" splits into "30", "GRANTED", "".
        final String[] parts = serialized.split(";", 4);
        return new DmaConsent(ConsentDefault.of(parts[1]), Integer.parseInt(parts[0]),
                parts[2].isEmpty() ? null : Boolean.valueOf(parts[2]), parts.length > 3 ? parts[3] : null);
    }

    public static DmaConsent fromBundle(int source, Bundle bundle) {
        // A bundle only supplies the ad_user_data value; flag and detail stay null.
        return new DmaConsent(ConsentDefault.of(bundle.getString(ConsentType.AD_USER_DATA.key())), source, null, null);
    }

    /** The ad personalization answer of an init bundle: TRUE, FALSE or null when absent. */
    public static Boolean readAdPersonalization(Bundle bundle) {
        final ConsentDefault value = ConsentDefault.of(bundle.getString("ad_personalization"));
        // "granted" gives TRUE, "denied" gives FALSE, and an absent or other value gives null.
        return value == ConsentDefault.UNINITIALIZED ? null : value == ConsentDefault.GRANTED;
    }

    public boolean hasValues() {
        return adUserData != ConsentDefault.UNINITIALIZED;
    }

    @Override
    public String toString() {
        return "source=" + source + ", ad_user_data=" + adUserData;
    }
}
