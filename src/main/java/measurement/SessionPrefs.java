/*
 * Wraps SharedPreferences in typed Pref fields for the session state. Each Pref reads and writes
 * its own key, and isSessionExpired compares a given time with lastActivity.
 */
package measurement;

import android.content.SharedPreferences;

/** The persisted session state. */
public class SessionPrefs {
    /** Inactivity after which a session expires: 30 minutes. */
    public static final long SESSION_TIMEOUT = 30 * 60 * 1000L;

    public final Pref<Boolean> sessionTimedOut;
    public final Pref<Long> lastActivity;
    public final Pref<Long> sessionId;
    public final Pref<String> referrer;

    public SessionPrefs(SharedPreferences prefs) {
        sessionTimedOut = new Pref<>(prefs, "session_timed_out", false);
        lastActivity = new Pref<>(prefs, "last_activity", 0L);
        sessionId = new Pref<>(prefs, "session_id", 0L);
        referrer = new Pref<>(prefs, "referrer", null);
    }

    /**
     * The comparison is strict: with lastActivity at 100000 and now at 1900000 the gap equals the
     * timeout and the session has not expired; one millisecond later it has. An unset lastActivity
     * reads as 0.
     */
    public boolean isSessionExpired(long now) { return now - lastActivity.get() > SESSION_TIMEOUT; }

    /** One preference: a Boolean, Long or String value under a key. */
    public static final class Pref<T> {
        private final SharedPreferences prefs;
        private final String key;
        private final T defaultValue;

        Pref(SharedPreferences prefs, String key, T defaultValue) {
            this.prefs = prefs;
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public T get() {
            Object value = prefs.getAll().get(key);
            // A missing key gives the default. The cast is unchecked, so a stored value of another
            // type fails only where the caller uses it.
            return value == null ? defaultValue : (T) value;
        }

        public void set(T value) {
            SharedPreferences.Editor editor = prefs.edit();
            // The put method is chosen by the runtime type of the value; null and any other type
            // fall through to putString.
            if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
            else if (value instanceof Long) editor.putLong(key, (Long) value);
            else editor.putString(key, (String) value);
            // apply updates the in-memory preferences at once and writes them to disk in the
            // background.
            editor.apply();
        }
    }
}
