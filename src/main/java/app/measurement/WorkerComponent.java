/*
 * Base class of the measurement components. Each is owned by either a MeasurementCore or a
 * MeasurementEngine. register() counts the component on its owner and, unless initializesLater()
 * is true, runs initialize() once and marks it initialized. Context, log, clock and scheduler
 * always come from the core, reached through the engine when an engine owns the component.
 */
package app.measurement;

import android.content.Context;

import app.clock.DefaultClock;

/** Base of the measurement components: owner (a MeasurementCore or MeasurementEngine), registration and init state. */
public abstract class WorkerComponent {
    public final Object owner;
    /**
     * Set by register() after initialize(), or by the owner for late-initializing components.
     * checkInitialized and checkReady test it.
     */
    public boolean initialized;

    protected WorkerComponent(Object owner) {
        this.owner = owner;
    }

    /** Set-up hook of the component; counting and the initialized flag are the caller's. */
    public void initialize() {
    }

    /** True for components whose owner initializes them itself after registering them. */
    protected boolean initializesLater() {
        return false;
    }

    /** Hook run before each delayed task of this component is delivered. */
    public void prepare() {
    }

    /** Counts this component on its owner and, unless it initializes later, initializes it once. */
    public void register() {
        // The owner's type picks which counters are bumped.
        final MeasurementEngine engine = owner instanceof MeasurementEngine ? (MeasurementEngine) owner : null;
        if (engine != null) {
            // The engine keeps a plain int, while the core's initializedCount is atomic.
            engine.componentCount++;
        } else {
            core().componentCount++;
        }
        if (initializesLater()) {
            return;
        }
        // A second register() of an eager component throws rather than running initialize() again.
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        initialize();
        if (engine != null) {
            engine.initializedCount++;
        } else {
            core().initializedCount.incrementAndGet();
        }
        // Set only after initialize() returns, so an exception leaves the component uninitialized
        // and uncounted as initialized.
        initialized = true;
    }

    public void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    private MeasurementCore core() {
        // Engine-owned components reach the core through the engine's core field.
        return owner instanceof MeasurementEngine ? ((MeasurementEngine) owner).core : (MeasurementCore) owner;
    }

    public WorkerScheduler getScheduler() {
        return core().scheduler;
    }

    public void checkOnWorkerThread() {
        getScheduler().checkOnWorkerThread();
    }

    public Context getContext() {
        return core().context;
    }

    public MeasurementLog getLog() {
        return core().log;
    }

    public DefaultClock getClock() {
        return core().clock;
    }

    /**
     * Throws for a null component and for one whose flag is false.
     */
    static void checkReady(WorkerComponent component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
        if (!component.initialized) {
            throw new IllegalStateException("Component not initialized");
        }
    }
}
