/*
 * Reports whether the calling thread is the main looper's thread; no flag value is stored
 * anywhere.
 */
package app.flags;

import android.os.Looper;

/** Gate that hands timer work fired on the main thread over to the worker: on only on the main thread. */
public final class FeatureGate {
    private FeatureGate() {
    }

    public static boolean isEnabled() {
        return Looper.getMainLooper().isCurrentThread();
    }
}
