/*
 * Throws IllegalStateException unless called on the main looper's thread.
 */
package k4;

import android.os.Looper;

/** Main-thread check. */
public final class sa {
    public static void a() {
        if (Looper.myLooper() != Looper.getMainLooper()) throw new IllegalStateException("Not in application's main thread");
    }
}
