/*
 * Base that gives frontend components access to the core's identity.
 */
package app.measurement;

/** Base of the frontend components of a measurement core. */
public abstract class FrontendBase extends WorkerComponent {
    protected FrontendBase(MeasurementCore core) {
        super(core);
    }

    public AppIdentity getIdentity() {
        // Goes through MeasurementCore.getIdentity, which checks identity with checkReady first.
        return ((MeasurementCore) owner).getIdentity();
    }
}
