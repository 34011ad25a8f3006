/*
 * Carries one request's id, message code and payload, and completes its task with either the reply
 * bundle or an exception.
 */
package app.ipc;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import app.tasks.PendingTaskImpl;

/** One request to the messenger service; its task gets the answer's data or the failure. */
public class PendingRequest {
    public final int requestId;
    public final int what;
    public final Bundle data;
    /**
     * Each request owns a fresh task, completed through either finish or fail.
     */
    public final PendingTaskImpl task = new PendingTaskImpl();

    public PendingRequest(int requestId, int what, Bundle data) {
        this.requestId = requestId;
        this.what = what;
        this.data = data;
    }

    /** The message to send; the service answers to replyTo with arg1 = requestId. */
    Message toMessage(Messenger replyTo) {
        // arg1 carries requestId and arg2 is 0; replies are matched back to requests on arg1.
        final Message message = Message.obtain(null, what, requestId, 0);
        message.setData(data);
        message.replyTo = replyTo;
        return message;
    }

    public void fail(Exception error) {
        task.setException(error);
    }

    void finish(Bundle answer) {
        task.setResult(answer);
    }
}
