/*
 * Callback for one bundle result of an IPC call; it may throw RemoteException.
 */
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

/** Receives one IPC result bundle (null when there is no result). */
public interface BundleReceiver {
    void receive(Bundle result) throws RemoteException;
}
