/*
 * Offers a warning channel that writes to the platform log under the Measurement tag.
 */
package analytics;

import android.util.Log;

/** The measurement log; warnings go to the platform log. */
public class EventLogger {
    /**
     * The message and value are joined as "message: value", so ("3", "Bad count") logs "Bad count:
     * 3".
     */
    public final Channel warnings = (value, message) -> Log.w("Measurement", message + ": " + value);

    /** One log level. */
    public interface Channel {
        void log(String value, String message);
    }
}
