/*
 * Owns one started HandlerThread and its Handler. post() queues work in FIFO order on that thread,
 * and checkOnWorkerThread() guards code that may only run there.
 */
package app.measurement;

import android.os.Handler;
import android.os.HandlerThread;

/** Runs the measurement work, in order, on its one worker thread. */
public class WorkerScheduler {
    public final HandlerThread thread = new HandlerThread("measurement-worker");
    private final Handler handler;

    public WorkerScheduler() {
        // The thread must be started before getLooper(), which returns null for an unstarted
        // thread.
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void checkOnWorkerThread() {
        // Compares against the thread object itself, so any other thread, including the main
        // thread, throws.
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
