/*
 * Engine component with no state or setup beyond WorkerComponent's.
 */
package app.measurement;

/** Engine component for upload settings; nothing to set up. */
public class EngineSettings extends WorkerComponent {
    public EngineSettings(MeasurementEngine engine) {
        super(engine);
    }
}
