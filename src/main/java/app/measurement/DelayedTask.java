/*
 * One-shot delayed work posted on a Handler bound to the main thread. Subclasses supply runTask(),
 * and schedule() and cancel() share one runnable.
 */
package app.measurement;

import android.os.Handler;
import android.os.Looper;

import app.dispatch.DispatchRunnable;

/** Work of a component that runs once after a delay; scheduledTime 0 means not scheduled. */
public abstract class DelayedTask {
    private final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable runnable;
    public volatile long scheduledTime;

    protected DelayedTask(WorkerComponent owner) {
        // The same runnable is both posted and removed, which lets removeCallbacks in cancel()
        // find it; it wraps this task as DispatchRunnable kind 12.
        this.runnable = new DispatchRunnable(this, 12, owner);
    }

    public abstract void runTask();

    /** Runs the task once, delayMs from now, replacing any earlier schedule. */
    public void schedule(long delayMs) {
        // Cancelling first keeps at most one run pending.
        cancel();
        // Holds the time schedule() was called, not the time the task will run.
        scheduledTime = System.currentTimeMillis();
        handler.postDelayed(runnable, delayMs);
    }

    public void cancel() {
        scheduledTime = 0L;
        handler.removeCallbacks(runnable);
    }
}
