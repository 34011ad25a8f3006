/*
 * Forwards an error message and its throwable to Android's Log.e under the given tag.
 */
package logging;

import android.util.Log;

/** Log helpers. */
public final class Logs {
    private Logs() {}

    public static void error(String tag, String msg, Throwable t) { Log.e(tag, msg, t); }
}
