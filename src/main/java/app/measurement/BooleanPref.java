/*
 * Tri-state flag kept under key in the SharedPreferences file that the supplier gives.
 */
package app.measurement;

import android.content.SharedPreferences;

import java.util.function.Supplier;

/** A boolean preference, null while unset; setting null removes it. */
public class BooleanPref extends Pref {
    public BooleanPref(Supplier<SharedPreferences> file, String key) {
        super(file, key);
    }

    public Boolean get() {
        // contains() is checked first because getBoolean alone cannot tell an unset key from a
        // stored false.
        return read().contains(key) ? read().getBoolean(key, false) : null;
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background.
     */
    public void set(Boolean value) {
        (value == null ? edit().remove(key) : edit().putBoolean(key, value)).apply();
    }
}
