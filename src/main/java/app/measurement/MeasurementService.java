/*
 * Declares the calls the client makes on the bound measurement service. Each throws
 * RemoteException, which ServiceClient.call catches and logs, so a failed call never reaches the
 * caller. Most calls carry the AppInfo that the client builds from the core's identity.
 */
package app.measurement;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.List;

/** The device measurement service the client talks to (a plain stand-in for the remote service). */
public interface MeasurementService {
    void setCurrentScreen(long screenId, String screenName, String screenClass, String packageName) throws RemoteException;

    void setDmaConsent(String serializedConsent, AppInfo app) throws RemoteException;

    void setDefaultEventParameters(Bundle params, AppInfo app) throws RemoteException;

    String getAppInstanceId(AppInfo app) throws RemoteException;

    List<TriggerUri> getTriggerUris(AppInfo app) throws RemoteException;

    /**
     * Asks the service to wipe this app's data; ServiceClient.clearData drops queued work before
     * sending it.
     */
    void resetData(AppInfo app) throws RemoteException;
}
