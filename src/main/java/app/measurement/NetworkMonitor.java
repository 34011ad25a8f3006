/*
 * Keeps a reference to the engine; this code reads and tracks no network state.
 */
package app.measurement;

/** Watches network state for the engine (a plain holder: nothing is watched here). */
public class NetworkMonitor {
    public final MeasurementEngine engine;

    public NetworkMonitor(MeasurementEngine engine) {
        this.engine = engine;
    }
}
