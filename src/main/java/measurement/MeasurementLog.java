/*
 * Bundles nine LogWriter channels, all under the tag Measurement. The warning and error kinds
 * differ only in which field is used, so the same text looks identical in the output.
 */
package measurement;

import android.util.Log;

/** The measurement log: one writer per level, and for warnings and errors one per kind. */
public class MeasurementLog {
    private static final String TAG = "Measurement";

    /**
     * The fields are public and not final, so a caller can replace any channel.
     */
    public LogWriter warnWithDetails = new LogWriter(Log.WARN, TAG);
    public LogWriter warnUnexpected = new LogWriter(Log.WARN, TAG);
    public LogWriter warnExpected = new LogWriter(Log.WARN, TAG);
    public LogWriter errorWithDetails = new LogWriter(Log.ERROR, TAG);
    public LogWriter errorUnexpected = new LogWriter(Log.ERROR, TAG);
    public LogWriter errorExpected = new LogWriter(Log.ERROR, TAG);
    public LogWriter debug = new LogWriter(Log.DEBUG, TAG);
    public LogWriter verbose = new LogWriter(Log.VERBOSE, TAG);
    public LogWriter info = new LogWriter(Log.INFO, TAG);
}
