/*
 * Core component with no state or setup beyond what WorkerComponent gives it.
 */
package app.measurement;

/** Core component for device details; nothing to set up. */
public class DeviceInfo extends WorkerComponent {
    public DeviceInfo(MeasurementCore core) {
        super(core);
    }
}
