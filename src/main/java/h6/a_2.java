/*
 * Static helpers: d logs at warning level, a logs at debug level, and c's executor runs each task
 * synchronously on the caller's thread.
 */
package h6;

import android.util.Log;
import java.util.concurrent.Executor;

/** Logging and the direct executor. */
public final class a_2 {
    public static void d(String tag, String message) {
        Log.w(tag, message);
    }

    public static void a(String tag, String message) {
        Log.d(tag, message);
    }

    public static Executor c() {
        return Runnable::run;
    }
}
