/*
 * Holds the context used to bind and unbind, and the scheduled executor that runs connection work
 * and request timeouts.
 */
package app.ipc;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

/** Client of a messenger service: the context it binds with and the executor for its connection work and timeouts. */
public class MessengerIpcClient {
    public final Context context;
    public final ScheduledExecutorService executor;

    public MessengerIpcClient(Context context, ScheduledExecutorService executor) {
        this.context = context;
        this.executor = executor;
    }
}
