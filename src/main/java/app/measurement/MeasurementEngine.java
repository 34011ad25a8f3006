/*
 * Owns the upload-side components and borrows the scheduler, config, log and clock from its core.
 * Work can be queued in pendingTasks before the engine is ready; start() marks it ready and drains
 * that queue in order. Conditional properties live in an in-memory map keyed by app id and then
 * property name, and loadAppInfo answers only for the core's own package.
 */
package app.measurement;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.clock.DefaultClock;

/** Owner of the upload-side components; started by DispatchRunnable kind 24 on the core's scheduler. Uploading itself is a stand-in. */
public class MeasurementEngine {
    public final MeasurementCore core;
    public ConfigProvider configProvider;
    public StateMonitor stateMonitor;
    public MeasurementDatabase database;
    public UploadPrefs uploadPrefs;
    public EngineSettings settings;
    public SessionStore sessionStore;
    public Uploader uploader;
    public NetworkMonitor networkMonitor;
    public int componentCount;
    public int initializedCount;
    public boolean started;
    /**
     * Null until assigned from outside; runPendingTasks() does nothing while it is null.
     */
    public List<Runnable> pendingTasks;
    /** Conditional properties by app id and name. */
    public final Map<String, Map<String, Object>> conditionalProperties = new HashMap<>();
    /**
     * Set only by start(); until then, queued tasks wait.
     */
    private boolean ready;
    /**
     * Guards against re-entry when a running task calls runPendingTasks() again.
     */
    private boolean runningTasks;

    public MeasurementEngine(MeasurementCore core) {
        this.core = core;
    }

    public void checkStarted() {
        if (!started) {
            throw new IllegalStateException("Measurement engine not started");
        }
    }

    /** This app's info, with the ids kind 13 stored; null for any other app id. */
    public AppInfo loadAppInfo(String appId) {
        final SharedPreferences prefs = core.prefs.getPreferences();
        // appId must be non-null. E.g. the package's own name gives an AppInfo with the stored
        // gmp_app_id and admob_app_id, null when unset; any other name gives null.
        return appId.equals(core.context.getPackageName())
                ? new AppInfo(appId, prefs.getString("gmp_app_id", null), prefs.getString("admob_app_id", null)) : null;
    }

    public void setConditionalProperty(ConditionalProperty property, AppInfo appInfo) {
        // An inner map is made on first use for each app; a second put with the same name replaces
        // the value.
        conditionalProperties.computeIfAbsent(appInfo.appId, id -> new HashMap<>()).put(property.valueHolder.getKey(), property.valueHolder.getValue());
    }

    public void clearConditionalProperty(ConditionalProperty property, AppInfo appInfo) {
        final Map<String, Object> properties = conditionalProperties.get(appInfo.appId);
        // Nothing to remove when the app has no properties yet.
        if (properties != null) {
            properties.remove(property.valueHolder.getKey());
        }
    }

    public WorkerScheduler getScheduler() {
        return core.scheduler;
    }

    public MeasurementConfig getConfig() {
        return core.config;
    }

    public MeasurementLog getLog() {
        return core.log;
    }

    public DefaultClock getClock() {
        return core.clock;
    }

    /** Runs the queued tasks in order once the engine is ready; a task queued by a running task runs after it. */
    public void runPendingTasks() {
        if (!ready || runningTasks || pendingTasks == null) {
            return;
        }
        // A nested call returns early at the check above, and the outer loop then runs whatever
        // that nested call would have run.
        runningTasks = true;
        try {
            while (!pendingTasks.isEmpty()) {
                // Each task is removed before it runs, so one that throws is not run again;
                // finally still clears runningTasks so a later call can resume.
                pendingTasks.remove(0).run();
            }
        } finally {
            runningTasks = false;
        }
    }

    public void start() {
        ready = true;
        runPendingTasks();
    }

    public static void ensureReady(WorkerComponent component) {
        WorkerComponent.checkReady(component);
    }
}
