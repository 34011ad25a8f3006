/*
 * Log writer fixed to one android.util.Log priority.
 */
package app.measurement;

import android.util.Log;

/** One priority of the measurement log, written under the tag FA. */
public class LogChannel {
    private final int priority;

    public LogChannel(int priority) {
        this.priority = priority;
    }

    public void log(String message) {
        // Log.println takes the priority as given, so one class serves every level.
        Log.println(priority, "FA", message);
    }

    public void logValue(Object value, String message) {
        // E.g. logValue(5, "Count") writes "Count: 5".
        log(message + ": " + value);
    }

    public void logValues(Object first, Object second, String message) {
        // E.g. logValues("a", 2, "Pair") writes "Pair: a, 2".
        log(message + ": " + first + ", " + second);
    }
}
