/*
 * Looks up both ActivityThread.performStopActivity overloads by reflection, once, when the class
 * loads.
 */
package app.compat;

import android.os.IBinder;

import java.lang.reflect.Method;

/** Reflective handles of the activity thread's stop call; null where the platform lacks them. */
public final class RecreationHelper {
    public static Method performStopWithReason = find(IBinder.class, boolean.class, String.class);
    public static Method performStop = find(IBinder.class, boolean.class);

    private RecreationHelper() {
    }

    /**
     * Any failure, from a missing class or method to refused access, yields null, so callers must
     * null-check before invoking.
     */
    private static Method find(Class<?>... parameters) {
        try {
            final Method method = Class.forName("android.app.ActivityThread").getDeclaredMethod("performStopActivity", parameters);
            method.setAccessible(true);
            return method;
        }
        catch (Throwable t) {
            return null;
        }
    }
}
