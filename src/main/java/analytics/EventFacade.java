/*
 * Forwards event logging straight to a measurement service and exposes a clock object that is
 * fixed at construction.
 */
package analytics;

import android.os.Bundle;

import clock.TimeSource;

/** The client-side entry for logging events into a measurement service. */
public class EventFacade {
    public final MeasurementService service;
    /**
     * An anonymous TimeSource that relies only on the interface's own members; every clock() call
     * returns this one instance.
     */
    private final TimeSource clock = new TimeSource() {};

    public EventFacade(MeasurementService service) {
        this.service = service;
    }

    public TimeSource clock() {
        return clock;
    }

    public void recordEvent(String origin, String name, Bundle params, boolean fromClient, boolean userEvent, long timestampMillis) {
        // Passes every argument through unchanged; nothing here validates, buffers or reorders
        // events.
        service.logEvent(origin, name, params, fromClient, userEvent, timestampMillis);
    }
}
