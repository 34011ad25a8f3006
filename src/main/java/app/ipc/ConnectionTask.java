/*
 * Drains a messenger connection's request queue while it is in state 2, moving each request into
 * the in-flight table, arming a timeout and sending it.
 */
package app.ipc;

import android.os.RemoteException;

import app.dispatch.DispatchRunnable;

import java.util.concurrent.TimeUnit;

/** Connection work run on the client's executor; kind 0 (the only one) sends the queued requests. */
public class ConnectionTask implements Runnable {
    private static final long TIMEOUT_SECONDS = 30;
    private final MessengerConnection connection;

    public ConnectionTask(MessengerConnection connection, int kind) {
        this.connection = connection;
    }

    @Override
    public void run() {
        // Holds the connection's monitor, the same lock its synchronized methods use, so replies
        // and failures cannot interleave with the drain.
        synchronized (connection) {
            PendingRequest request;
            while (connection.state == 2 && (request = connection.queue.poll()) != null) {
                // Registered before sending, so the reply handler and the timeout can both find
                // the request by its id.
                connection.pendingRequests.put(request.requestId, request);
                // The timeout runs on the client's scheduled executor 30 seconds after this point.
                connection.client.executor.schedule(new DispatchRunnable(request, 7, connection), TIMEOUT_SECONDS, TimeUnit.SECONDS);
                try {
                    connection.messenger.send(request.toMessage(connection.replyTo));
                }
                catch (RemoteException e) {
                    // failConnection also fails the request just moved into pendingRequests;
                    // returning skips releaseIfIdle because the state is now 4.
                    connection.failConnection(2, e.getMessage());
                    return;
                }
            }
            // Reached once the queue is empty or the state leaves 2; it unbinds only if nothing is
            // in flight.
            connection.releaseIfIdle();
        }
    }
}
