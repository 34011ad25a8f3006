/*
 * Turns a JSON object stored as a string preference back into a Bundle, mapping each JSON value to
 * the closest Bundle type. The stored text is expected to be a flat JSON object.
 */
package app.measurement;

import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.function.Supplier;

/** A Bundle preference of string, number and boolean values, stored as a JSON object. */
public class BundlePref extends StringPref {
    public BundlePref(Supplier<SharedPreferences> file, String key) {
        super(file, key);
    }

    /** The stored bundle, or null when none (or an unreadable one) is stored. */
    public Bundle getBundle() {
        final String json = get();
        if (json == null) {
            return null;
        }
        try {
            // Text that is not a JSON object throws JSONException, which ends in null below, the
            // same as a missing value.
            final JSONObject object = new JSONObject(json);
            final Bundle bundle = new Bundle();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                final String name = keys.next();
                // org.json yields Boolean, Integer, Long, Double, String, a nested JSONObject or
                // JSONArray, or JSONObject.NULL here.
                final Object value = object.get(name);
                if (value instanceof Boolean) {
                    bundle.putBoolean(name, (Boolean) value);
                } else if (value instanceof Integer || value instanceof Long) {
                    // Integer and Long both widen to long, so {"n":5} comes back as getLong("n")
                    // == 5, never as an int.
                    bundle.putLong(name, ((Number) value).longValue());
                } else if (value instanceof Number) {
                    // Any other number, e.g. 1.5, is stored as a double.
                    bundle.putDouble(name, ((Number) value).doubleValue());
                } else {
                    // Strings, nested objects, arrays and JSON null all land here as their string
                    // form, so a JSON null becomes the text "null".
                    bundle.putString(name, String.valueOf(value));
                }
            }
            return bundle;
        } catch (JSONException e) {
            return null;
        }
    }
}
