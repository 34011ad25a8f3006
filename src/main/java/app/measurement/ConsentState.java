/*
 * Maps each ConsentType to a ConsentDefault and records the int source that set it. States
 * round-trip to prefs through serialize() and parse(), and canOverride compares sources before a
 * new state replaces the stored one.
 */
package app.measurement;

import android.os.Bundle;

import java.util.EnumMap;
import java.util.Map;

/** Storage consent values with the source that set them; a smaller source has higher precedence. */
public class ConsentState {
    /** Source of a state that was never stored; every source may override it. */
    public static final int UNSET_SOURCE = 100;
    /**
     * EnumMap iterates in ConsentType order, so serialize() always writes the types in the same
     * order.
     */
    private final EnumMap<ConsentType, ConsentDefault> values = new EnumMap<>(ConsentType.class);
    public final int source;

    public ConsentState(int source) {
        this.source = source;
    }

    public ConsentState(Map<ConsentType, ConsentDefault> values, int source) {
        this.values.putAll(values);
        this.source = source;
    }

    public static ConsentState fromBundle(int source, Bundle bundle) {
        final ConsentState state = new ConsentState(source);
        for (ConsentType type : ConsentType.values()) {
            // Every type gets an entry: a key missing from the bundle reads as null and becomes
            // UNINITIALIZED.
            state.values.put(type, ConsentDefault.of(bundle.getString(type.key())));
        }
        return state;
    }

    public boolean hasValues() {
        for (ConsentDefault value : values.values()) {
            if (value != ConsentDefault.UNINITIALIZED) {
                return true;
            }
        }
        return false;
    }

    public static boolean canOverride(int newSource, int storedSource) {
        // Equal sources may override; e.g. a new 30 over a stored 100 is allowed, a new 100 over a
        // stored 30 is not.
        return newSource <= storedSource;
    }

    /** False only for an explicit DENIED; an unset value counts as granted. */
    public boolean isGranted(ConsentType type) {
        // A type with no entry gives null, which is not DENIED, so it also counts as granted.
        return values.get(type) != ConsentDefault.DENIED;
    }

    public boolean isAnalyticsStorageGranted() {
        return isGranted(ConsentType.ANALYTICS_STORAGE);
    }

    /** "source;type=value;..." as stored in prefs. */
    public String serialize() {
        final StringBuilder out = new StringBuilder().append(source);
        // E.g. source 30 with only AD_STORAGE granted gives
        // "30;ad_storage=granted;analytics_storage=uninitialized;ad_user_data=uninitialized".
        values.forEach((type, value) -> out.append(';').append(type.key()).append('=').append(value.name().toLowerCase(java.util.Locale.ROOT)));
        return out.toString();
    }

    /** The state {@link #serialize()} wrote, or an empty one with UNSET_SOURCE for null. */
    public static ConsentState parse(String text) {
        if (text == null) {
            return new ConsentState(UNSET_SOURCE);
        }
        final String[] parts = text.split(";");
        final Bundle bundle = new Bundle();
        // Starts at 1 because parts[0] is the source; each later part splits at its first '=' into
        // key and value.
        for (int i = 1; i < parts.length; i++) {
            final int eq = parts[i].indexOf('=');
            bundle.putString(parts[i].substring(0, eq), parts[i].substring(eq + 1));
        }
        // Rebuilding through fromBundle turns types missing from the text into UNINITIALIZED; a
        // non-numeric source makes parseInt throw NumberFormatException.
        return fromBundle(Integer.parseInt(parts[0]), bundle);
    }
}
