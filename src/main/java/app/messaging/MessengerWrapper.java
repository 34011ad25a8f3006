/*
 * Wraps a binder as a Messenger after checking its interface descriptor. Messages then go out
 * through send, which can throw RemoteException.
 */
package app.messaging;

import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/** A service's binder as a Messenger; a binder of any other interface is refused. */
public class MessengerWrapper {
    private final Messenger messenger;

    public MessengerWrapper(IBinder binder) throws RemoteException {
        // The binder is queried for its descriptor, so a dead binder fails here with
        // RemoteException.
        final String descriptor = binder.getInterfaceDescriptor();
        if (!"android.os.IMessenger".equals(descriptor)) {
            // A descriptor other than the Messenger interface makes construction fail.
            throw new RemoteException("Invalid interface descriptor: " + descriptor);
        }
        messenger = new Messenger(binder);
    }

    public void send(Message message) throws RemoteException {
        messenger.send(message);
    }
}
