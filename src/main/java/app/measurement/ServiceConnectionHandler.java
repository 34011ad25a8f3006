/*
 * Receives bind and unbind callbacks for ServiceClient and reposts them onto the worker thread,
 * where the client's state may be touched. A connected binder is passed on only when it implements
 * MeasurementService itself; any other binder becomes null.
 */
package app.measurement;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.dispatch.DispatchRunnable;

/** The service client's connection; hands connects and disconnects to the worker. The binder is used when it is a local MeasurementService (remote proxies are not built). */
public class ServiceConnectionHandler implements ServiceConnection {
    public final ServiceClient client;

    public ServiceConnectionHandler(ServiceClient client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Posting is needed because onConnected checks the worker thread, while ServiceConnection
        // callbacks arrive on the main thread. A null binder leaves queued work waiting.
        client.getScheduler().post(() -> client.onConnected(binder instanceof MeasurementService ? (MeasurementService) binder : null));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Handed to the worker as DispatchRunnable kind 22, along with the component name.
        client.getScheduler().post(new DispatchRunnable(this, 22, name));
    }
}
