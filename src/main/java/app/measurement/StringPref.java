/*
 * String holder over one key: get returns null when the key is absent, and set writes
 * asynchronously with apply(), removing the key for a null value.
 */
package app.measurement;

import android.content.SharedPreferences;

import java.util.function.Supplier;

/** A string preference; setting null removes it. */
public class StringPref extends Pref {
    public StringPref(Supplier<SharedPreferences> file, String key) {
        super(file, key);
    }

    public String get() {
        // Null default, so an unset key and a removed key read the same.
        return read().getString(key, null);
    }

    public void set(String value) {
        (value == null ? edit().remove(key) : edit().putString(key, value)).apply();
    }
}
