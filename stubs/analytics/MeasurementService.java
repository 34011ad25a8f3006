/*
 * Keeps each logged event's values as one list in memory, in call order.
 */
package analytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Records measurement events in memory, in the order logged (a stand-in for the upload engine). */
public class MeasurementService {
    public final EventLogger logger;
    /** One entry per event: its values in the order they were logged with. */
    public final List<List<Object>> events = new ArrayList<>();

    public MeasurementService(EventLogger logger) {
        this.logger = logger;
    }

    /** Throws when a component is used before it was created. */
    public static void checkReady(EventLogger logger) {
        if (logger == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public void logEvent(Object... values) {
        events.add(Arrays.asList(values));
    }
}
