/*
 * Returns the no-backup directory after asking for it to exist; mkdirs does nothing when the
 * directory is already there, and its result is not checked.
 */
package storage;

import android.content.Context;

import java.io.File;

/** The app's storage directories. */
public final class StorageDirs {
    private StorageDirs() {}

    /** The directory excluded from backup, created when missing. */
    public static File getNoBackupDir(Context context) {
        File dir = context.getNoBackupFilesDir();
        dir.mkdirs();
        return dir;
    }
}
