/*
 * Binds the app's measurement service and runs work on it, all on the worker thread. Callers hand
 * work to runOnService. It runs at once when bound; otherwise it is queued in pending and a bind
 * is started. ServiceConnectionHandler posts the bound binder back through onConnected, which
 * drains the queue in order. Each unit of work goes through call, which logs a RemoteException
 * instead of throwing it.
 */
package app.measurement;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Client of the device measurement service: binds to it, queues work until it is bound, and calls it. */
public class ServiceClient extends WorkerComponent {
    /** The app's measurement service component that the client binds. */
    public static final String SERVICE_CLASS = "app.measurement.AppMeasurementService";
    /** The bound service; null while unbound. */
    public MeasurementService service;
    /**
     * True while a bindService request is outstanding, so repeated ensureConnected calls start
     * only one bind.
     */
    private boolean connecting;
    /**
     * FIFO of work waiting for a bound service; onConnected drains it.
     */
    private final List<Runnable> pending = new ArrayList<>();
    private final ServiceConnectionHandler connection = new ServiceConnectionHandler(this);

    public ServiceClient(MeasurementCore core) {
        super(core);
    }

    /** One call on the bound service. */
    public interface Call {
        void on(MeasurementService service) throws RemoteException;
    }

    /** Binds to the service unless it is bound or a bind is under way. */
    public void ensureConnected() {
        checkOnWorkerThread();
        if (service == null && !connecting) {
            final Context context = getContext();
            // bindService returns false when the service can't be bound. connecting then stays
            // false, and the next runOnService tries to bind again.
            connecting = context.bindService(new Intent().setClassName(context, SERVICE_CLASS),
                    connection, Context.BIND_AUTO_CREATE);
        }
    }

    /** Called on the worker once bound: runs the queued work, in order. A null service leaves it queued. */
    public void onConnected(MeasurementService bound) {
        checkOnWorkerThread();
        // Cleared even for a null binder, so a later runOnService can bind again while the queue
        // keeps its work.
        connecting = false;
        service = bound;
        if (bound == null) {
            getLog().error.log("Service connected with null binder");
            return;
        }
        // Removes tasks one at a time in insertion order. Tasks added while draining run directly,
        // because service is already set.
        while (!pending.isEmpty()) {
            pending.remove(0).run();
        }
    }

    /** Runs the task now when bound; otherwise queues it and binds. */
    public void runOnService(Runnable task) {
        checkOnWorkerThread();
        if (service != null) {
            task.run();
        } else {
            pending.add(task);
            ensureConnected();
        }
    }

    /** Runs one call on the bound service, logging a RemoteException. */
    public void call(Call call, String what) {
        try {
            // Uses the current service field, so it is meant to run inside a runOnService task,
            // where the service is bound.
            call.on(service);
        } catch (RemoteException e) {
            getLog().error.logValue(e, "Failed to send " + what + " to the service");
        }
    }

    /** Drops queued work and asks the service to reset this app's data. */
    public void clearData() {
        // Clearing first stops queued sends from running ahead of the reset once the service
        // binds.
        pending.clear();
        runOnService(() -> call(s -> s.resetData(buildAppInfo(false)), "data reset"));
    }

    public boolean canSendDirectly() {
        return service != null;
    }

    /** Sends the stored DMA consent once the service is bound. */
    public void queueConsentUpdate(boolean fromDefaults) {
        runOnService(new ServiceClientTask(this, 1));
    }

    /** Nothing times out an idle connection here, so activity is not recorded. */
    public void recordActivity() {
    }

    public AppInfo buildAppInfo(boolean forUpload) {
        final AppIdentity identity = ((MeasurementCore) owner).getIdentity();
        return new AppInfo(identity.getAppPackage(), identity.getGmpAppId(), identity.admobAppId);
    }

    /** Gets the app instance id from the service into {@code result}, the prefs and the frontend; not while analytics storage is denied. */
    public void fetchIdentifier(AtomicReference<String> result) {
        final MeasurementCore core = (MeasurementCore) owner;
        // Consent is checked when the task runs on the bound service, not when it is queued. When
        // storage is denied, result is left unchanged.
        runOnService(() -> call(s -> {
            if (!core.prefs.getConsent().isAnalyticsStorageGranted()) {
                getLog().notice.log("Analytics storage consent denied; will not get app instance id");
                return;
            }
            final String id = s.getAppInstanceId(buildAppInfo(false));
            result.set(id);
            core.prefs.instanceIdPref.set(id);
            // The same id goes to the caller's reference, the stored pref and the frontend cache.
            core.frontend.setCachedInstanceId(id);
        }, "app instance id request"));
    }
}
