/*
 * Queued task that sends a fixed Bundle of default event parameters, with the app info captured at
 * construction, through ServiceClient.call.
 */
package app.runnables;

import android.os.Bundle;

import app.measurement.AppInfo;
import app.measurement.ServiceClient;

/** Work for the bound service; kind 13 (the only one) sends the default event parameters. */
public class ServiceTask implements Runnable {
    private final ServiceClient client;
    private final AppInfo appInfo;
    private final Bundle params;

    public ServiceTask(ServiceClient client, AppInfo appInfo, Bundle params, int kind) {
        this.client = client;
        this.appInfo = appInfo;
        this.params = params;
    }

    @Override
    public void run() {
        // Uses the AppInfo given at construction, not one rebuilt when the task runs.
        client.call(s -> s.setDefaultEventParameters(params, appInfo), "default event parameters");
    }
}
