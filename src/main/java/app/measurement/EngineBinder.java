/*
 * Holds one engine reference, fixed at construction, for callers that act on it.
 */
package app.measurement;

/** Binds callers to the measurement engine they act on. */
public class EngineBinder {
    public final MeasurementEngine engine;

    public EngineBinder(MeasurementEngine engine) {
        this.engine = engine;
    }
}
