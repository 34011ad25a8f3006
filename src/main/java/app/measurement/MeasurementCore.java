/*
 * Holds the shared context, config, scheduler, log and clock, and the components, which reach each
 * other through it. The constructor creates and registers utils, prefs, frontend and session
 * tracker in that order. deviceInfo, identity, eventStore and serviceClient are assigned later,
 * and their getters check them with checkReady. isCollectionEnabled and isUploadPossible combine
 * stored prefs, manifest config and package state.
 */
package app.measurement;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

import app.clock.DefaultClock;
import app.wrappers.PackageWrapper;

/** Owner of the core measurement components; started by posting DispatchRunnable kind 13 on its scheduler. */
public class MeasurementCore {
    public final Context context;
    public final MeasurementConfig config;
    public final long startTimeMillis;
    public final WorkerScheduler scheduler = new WorkerScheduler();
    public final MeasurementLog log = new MeasurementLog();
    public final DefaultClock clock = new DefaultClock();
    public int componentCount;
    /**
     * AtomicInteger, so increments from different threads are not lost.
     */
    public final AtomicInteger initializedCount = new AtomicInteger();
    public final MeasurementUtils utils;
    public final MeasurementPrefs prefs;
    public final EventFrontend frontend;
    public final SessionTracker sessionTracker;
    public DeviceInfo deviceInfo;
    public AppIdentity identity;
    public LocalEventStore eventStore;
    public ServiceClient serviceClient;
    public String appIdOverride;
    /**
     * Set outside the constructor; verifyRegistered() throws while it is false.
     */
    public boolean started;

    /** Utils and prefs are registered for kind 13 to initialize; frontend and session tracker are initialized here. */
    public MeasurementCore(Context context, MeasurementConfig config, long startTimeMillis) {
        this.context = context;
        this.config = config;
        this.startTimeMillis = startTimeMillis;
        utils = new MeasurementUtils(this);
        utils.register();
        prefs = new MeasurementPrefs(this);
        prefs.register();
        frontend = new EventFrontend(this);
        frontend.register();
        sessionTracker = new SessionTracker(this);
        sessionTracker.register();
    }

    public static void ensureStarted(Object component) {
        // Only checks for null; it says nothing about whether the component is initialized.
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void ensureReady(WorkerComponent component) {
        // The same check as ensureRegistered below; both defer to WorkerComponent.checkReady.
        WorkerComponent.checkReady(component);
    }

    public static void ensureRegistered(WorkerComponent component) {
        WorkerComponent.checkReady(component);
    }

    public AppIdentity getIdentity() {
        // identity is assigned after construction, so it is checked here before it is handed out.
        WorkerComponent.checkReady(identity);
        return identity;
    }

    public ServiceClient getServiceClient() {
        WorkerComponent.checkReady(serviceClient);
        return serviceClient;
    }

    /** Needs both network permissions, and the receiver and service unless the app is instant or skips those checks. */
    public boolean isUploadPossible() {
        // && binds tighter than ||, so the last alternative needs both the receiver and the
        // service. E.g. an instant app with both permissions passes even with neither enabled, but
        // no path passes without both permissions.
        return utils.hasPermission("android.permission.INTERNET") && utils.hasPermission("android.permission.ACCESS_NETWORK_STATE")
                && (PackageWrapper.of(context).isInstantApp() || config.skipsComponentChecks()
                || MeasurementUtils.isReceiverEnabled(context) && MeasurementUtils.isServiceEnabled(context));
    }

    /** The stored choice, else the manifest default, else true. */
    public boolean isCollectionEnabled() {
        // E.g. nothing stored and a manifest false give false; nothing stored and no manifest
        // entry give true; a stored true wins over a manifest false.
        Boolean enabled = prefs.getMeasurementEnabled();
        if (enabled == null) {
            enabled = config.getOptionalBoolean(MeasurementConfig.COLLECTION_ENABLED);
        }
        return enabled == null || enabled;
    }

    public void verifyRegistered() {
        if (!started) {
            throw new IllegalStateException("Measurement core not started");
        }
    }
}
