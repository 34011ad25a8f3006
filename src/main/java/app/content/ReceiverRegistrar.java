/*
 * Registers a broadcast receiver, choosing the registerReceiver overload by SDK level.
 */
package app.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/** Registers a receiver for broadcasts from other packages on every SDK level. */
public final class ReceiverRegistrar {
    private ReceiverRegistrar() {
    }

    public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 the exported flag is passed explicitly so broadcasts from other apps are
        // received; older levels use the plain overload.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
