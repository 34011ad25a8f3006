/*
 * Delayed task that refreshes the stored TCF data on the frontend when it fires.
 */
package app.measurement;

/** A delayed frontend task; kind 1 (the only one) refreshes the stored TCF data. */
public class FrontendTask extends DelayedTask {
    private final EventFrontend frontend;

    public FrontendTask(EventFrontend frontend, MeasurementCore core, int kind) {
        // The frontend becomes the owner wrapped into the DispatchRunnable that DelayedTask posts.
        super(frontend);
        this.frontend = frontend;
    }

    @Override
    public void runTask() {
        frontend.updateTcfData();
    }
}
