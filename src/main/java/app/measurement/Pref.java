/*
 * Base class for the typed preference holders. Each holder is bound to one key and a supplier of
 * the SharedPreferences file, and it fetches the file on every read or edit.
 */
package app.measurement;

import android.content.SharedPreferences;

import java.util.function.Supplier;

/** Base of the preference holders: one key of a preferences file, read and written through on every call. */
abstract class Pref {
    private final Supplier<SharedPreferences> file;
    final String key;

    Pref(Supplier<SharedPreferences> file, String key) {
        this.file = file;
        this.key = key;
    }

    SharedPreferences read() {
        // The supplier is called on every access, so a file assigned after the holder is built is
        // still used (see UploadPrefs).
        return file.get();
    }

    SharedPreferences.Editor edit() {
        return file.get().edit();
    }
}
