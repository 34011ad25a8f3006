/*
 * Engine component for stored upload sessions; it has no set-up work.
 */
package app.measurement;

/** Engine component for stored upload sessions; nothing to set up. */
public class SessionStore extends WorkerComponent {
    public SessionStore(MeasurementEngine engine) {
        super(engine);
    }
}
