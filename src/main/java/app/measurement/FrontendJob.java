/*
 * Worker-side fetch from the service of the trigger URIs pending for this app.
 */
package app.measurement;

import app.dispatch.DispatchRunnable;

/** Frontend work off the worker; kind 0 (the only one) fetches the pending trigger URIs and queues the new ones (kind 15). */
public class FrontendJob implements Runnable {
    private final EventFrontend frontend;

    public FrontendJob(EventFrontend frontend, int kind) {
        this.frontend = frontend;
    }

    @Override
    public void run() {
        // Posted to the worker scheduler, so run() returns before any service call is made.
        frontend.getScheduler().post(() -> {
            final ServiceClient client = frontend.getServiceClient();
            // The service's trigger URI list for this app's AppInfo goes straight into
            // DispatchRunnable kind 15, which runs inline inside the call.
            client.runOnService(() -> client.call(s -> new DispatchRunnable(s.getTriggerUris(client.buildAppInfo(false)), 15, frontend).run(),
                    "trigger URI request"));
        });
    }
}
