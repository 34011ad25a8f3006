/*
 * Engine component for uploading; it has no set-up work and contacts no server.
 */
package app.measurement;

/** Engine component for uploading (a stand-in: no upload server is contacted); nothing to set up. */
public class Uploader extends WorkerComponent {
    public Uploader(MeasurementEngine engine) {
        super(engine);
    }
}
