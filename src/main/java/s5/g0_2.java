/*
 * Process-wide map of wake locks keyed by intent id. b removes the intent's lock while holding the
 * map's lock and releases it after leaving that lock.
 */
package s5;

import android.content.Intent;
import android.os.PowerManager;
import java.util.HashMap;

/** Wake locks held while intents are processed, keyed by the intent's id extra. */
public final class g0_2 {
    public static final HashMap<Integer, PowerManager.WakeLock> activeWakeLocks = new HashMap<>();

    /** Finishes the intent: releases the wake lock held for it, if any. */
    public static void b(Intent intent) {
        PowerManager.WakeLock lock;
        synchronized (activeWakeLocks) {
            // A missing extra reads as id 0; a second call for the same intent finds nothing and
            // does nothing.
            lock = activeWakeLocks.remove(intent.getIntExtra("app.wakelock_id", 0));
        }
        if (lock != null) lock.release();
    }
}
