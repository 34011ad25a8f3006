/*
 * Keeps a reference to the engine; this code reads and tracks no run state.
 */
package app.measurement;

/** Watches the engine's run state for the engine (a plain holder: nothing is watched here). */
public class StateMonitor {
    public final MeasurementEngine engine;

    public StateMonitor(MeasurementEngine engine) {
        this.engine = engine;
    }
}
