package app.measurement;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the device's measurement service: a bind gets a local binder that keeps each app's
 * data in memory, keyed by its package. Nothing registers trigger URIs with it here (there is no
 * upload server), so an app's trigger URI list stays empty.
 */
public class AppMeasurementService extends Service {
    public final Map<String, ScreenInfo> currentScreens = new HashMap<>();
    public final Map<String, String> dmaConsents = new HashMap<>();
    public final Map<String, Bundle> defaultEventParameters = new HashMap<>();
    public final Map<String, String> appInstanceIds = new HashMap<>();
    public final Map<String, List<TriggerUri>> triggerUris = new HashMap<>();
    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** The binder that ServiceConnectionHandler takes as the service itself. */
    private class LocalBinder extends Binder implements MeasurementService {
        @Override
        public void setCurrentScreen(long screenId, String screenName, String screenClass, String packageName) {
            currentScreens.put(packageName, new ScreenInfo(screenId, screenName, screenClass));
        }

        @Override
        public void setDmaConsent(String serializedConsent, AppInfo app) {
            dmaConsents.put(app.appId, serializedConsent);
        }

        @Override
        public void setDefaultEventParameters(Bundle params, AppInfo app) {
            defaultEventParameters.put(app.appId, params);
        }

        /** One random id per app, kept until its data is reset. */
        @Override
        public String getAppInstanceId(AppInfo app) {
            return appInstanceIds.computeIfAbsent(app.appId, id -> UUID.randomUUID().toString());
        }

        @Override
        public List<TriggerUri> getTriggerUris(AppInfo app) {
            return triggerUris.getOrDefault(app.appId, List.of());
        }

        @Override
        public void resetData(AppInfo app) {
            for (Map<String, ?> data : List.of(currentScreens, dmaConsents, defaultEventParameters, appInstanceIds, triggerUris)) {
                data.remove(app.appId);
            }
        }
    }
}
