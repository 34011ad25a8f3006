/*
 * Log helpers that prefix the tag and check isLoggable before writing.
 */
package j4;

import android.util.Log;

/** Logging under a prefixed tag of at most 23 characters. */
public final class ef {
    public static String k(String tag) {
        String t = "TRuntime." + tag;
        // Android limits log tags to 23 characters: "TRuntime." is 9 characters, so the tag
        // "SchedulerService" (16) gives 25 characters and is cut to 23.
        return t.length() > 23 ? t.substring(0, 23) : t;
    }

    public static void h(String tag, String message, Throwable t) {
        if (Log.isLoggable(k(tag), Log.ERROR)) Log.e(k(tag), message, t);
    }

    public static void e(String tag, String format, Object arg) {
        if (Log.isLoggable(k(tag), Log.DEBUG)) Log.d(k(tag), String.format(format, arg));
    }
}
