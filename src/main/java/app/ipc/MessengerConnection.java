/*
 * Manages a binding to a messenger service: requests wait in queue, move to pendingRequests keyed
 * by id when sent, and leave when answered, failed or timed out. Binder callbacks hand work to the
 * client's executor, replies arrive on the main looper, and state changes happen under this
 * object's monitor. The connection unbinds once idle, and on failure it fails everything
 * outstanding; state 4 is terminal.
 */
package app.ipc;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.util.SparseArray;

import androidx.camera.core.impl.MessengerIpcException;

import app.dispatch.DispatchRunnable;
import app.messaging.MessengerWrapper;

import java.util.ArrayDeque;

/** Connection to a messenger service (states: 0 idle, 1 binding, 2 connected, 3 unbinding, 4 failed); its monitor is the connection lock. */
public class MessengerConnection implements ServiceConnection {
    public final MessengerIpcClient client;
    /**
     * Changed only inside synchronized methods of this class and ConnectionTask's synchronized
     * block.
     */
    public int state;
    public MessengerWrapper messenger;
    /**
     * Requests not yet sent, oldest first.
     */
    public final ArrayDeque<PendingRequest> queue = new ArrayDeque<>();
    /**
     * Sent requests indexed by id, each waiting for a reply or its timeout.
     */
    public final SparseArray<PendingRequest> pendingRequests = new SparseArray<>();
    /** Where the service sends its answers. */
    public final Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper(), message -> {
        handleResponse(message);
        return true;
    }));

    public MessengerConnection(MessengerIpcClient client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Moves work off the main thread by handing the binder to the executor.
        client.executor.execute(new DispatchRunnable(binder, 6, this));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Error code 2 is shared by service disconnects and send failures.
        failConnection(2, "Service disconnected");
    }

    /** An answer (arg1 = request id) completes its request, unless that one already timed out. */
    private synchronized void handleResponse(Message message) {
        final PendingRequest request = pendingRequests.get(message.arg1);
        // A null here means the request already left the table, for example by timeout or failure,
        // so a late reply is ignored.
        if (request != null) {
            pendingRequests.remove(message.arg1);
            request.finish(message.getData());
            // Answering the last in-flight request while the queue is empty unbinds the
            // connection.
            releaseIfIdle();
        }
    }

    /** Fails every queued and in-flight request with the message and unbinds; once only. */
    public synchronized void failConnection(int errorCode, String message) {
        // Repeat calls return here, so each request is failed only once.
        if (state == 4) {
            return;
        }
        Log.d("MessengerIpcClient", "Disconnected: " + errorCode + " " + message);
        // States 0 and 3 have no live binding, so unbinding is skipped; state 1 counts as bound.
        final boolean bound = state != 0 && state != 3;
        // Set before unbinding and failing, so a reentrant call from a failing request's listener
        // returns at the check above.
        state = 4;
        if (bound) {
            client.context.unbindService(this);
        }
        // One exception instance, without a cause, is shared by every failed request.
        final MessengerIpcException error = new MessengerIpcException(message, null);
        for (PendingRequest request; (request = queue.poll()) != null; ) {
            request.fail(error);
        }
        for (int i = 0; i < pendingRequests.size(); i++) {
            pendingRequests.valueAt(i).fail(error);
        }
        // Cleared after the loop so the indices stay valid while iterating.
        pendingRequests.clear();
    }

    /** A connected connection with nothing queued or in flight is unbound. */
    public synchronized void releaseIfIdle() {
        // For example, state 2 with one reply still pending stays bound, and that reply's arrival
        // moves it to 3.
        if (state == 2 && queue.isEmpty() && pendingRequests.size() == 0) {
            state = 3;
            client.context.unbindService(this);
        }
    }
}
