/*
 * One LogChannel per android.util.Log priority, shared through the core.
 */
package app.measurement;

import android.util.Log;

/** The measurement log's channels, one per priority. */
public class MeasurementLog {
    public final LogChannel verbose = new LogChannel(Log.VERBOSE);
    public final LogChannel debug = new LogChannel(Log.DEBUG);
    public final LogChannel info = new LogChannel(Log.INFO);
    /**
     * The same object as info, so notice messages are written at INFO priority.
     */
    public final LogChannel notice = info;
    public final LogChannel warn = new LogChannel(Log.WARN);
    public final LogChannel error = new LogChannel(Log.ERROR);
}
