/*
 * Lets a component hand out its MeasurementLog, as SessionTracker does.
 */
package measurement;

/** Has a measurement log. */
public interface LogSource {
    MeasurementLog getLog();
}
