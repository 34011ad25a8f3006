/*
 * Pairs a measurement service with a Handler bound to the given looper, and exposes that handler
 * as a WorkQueue.
 */
package analytics;

import android.os.Handler;
import android.os.Looper;

/** Connects callers to the measurement service; deferred work runs on the looper given. */
public class AnalyticsConnector {
    public MeasurementService service;
    private final Handler handler;

    public AnalyticsConnector(MeasurementService service, Looper looper) {
        this.service = service;
        handler = new Handler(looper);
    }

    public WorkQueue scheduler() {
        // runLater maps onto Handler.post, so tasks run in post order on the looper's thread;
        // post's boolean result is dropped.
        return handler::post;
    }
}
