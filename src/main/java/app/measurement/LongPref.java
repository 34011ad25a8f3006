/*
 * Long value under key in the supplier's SharedPreferences file.
 */
package app.measurement;

import android.content.SharedPreferences;

import java.util.function.Supplier;

/** A long preference, 0 while unset. */
public class LongPref extends Pref {
    public LongPref(Supplier<SharedPreferences> file, String key) {
        super(file, key);
    }

    public long get() {
        // A stored 0 and a missing key read the same.
        return read().getLong(key, 0L);
    }

    public void set(long value) {
        // Written with apply(), so the disk write finishes in the background.
        edit().putLong(key, value).apply();
    }
}
