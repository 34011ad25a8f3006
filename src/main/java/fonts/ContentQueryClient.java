/*
 * Query contract that stays usable until close() is called.
 */
package fonts;

import android.database.Cursor;
import android.net.Uri;

/** Queries a font provider until closed. */
public interface ContentQueryClient {
    Cursor query(Uri uri, String[] projection, String[] selectionArgs);

    void close();
}
