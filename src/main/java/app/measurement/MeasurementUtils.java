/*
 * Collects checks used by the measurement core: whether a package is the debug app, whether the
 * platform can supply trigger URIs, whether the caller holds a permission, and whether the app's
 * receiver and service components are enabled. It also answers an IPC receiver with a long and
 * decides whether the app ids changed since they were stored. The static checks need only a
 * Context; the instance methods reach the context and log through the core that owns the
 * component.
 */
package app.measurement;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.internal.measurement.BundleReceiver;

import app.receiver.MeasurementReceiver;

/** Core helper component: permission, component and app-id checks and IPC replies. */
public class MeasurementUtils extends WorkerComponent {
    public MeasurementUtils(MeasurementCore core) {
        super(core);
    }

    @Override
    protected boolean initializesLater() {
        // Returns true, so register() only counts this component; the core must initialize it
        // itself.
        return true;
    }

    public boolean isDebugApp(String appPackage, String debugApp) {
        // An empty or null debugApp never matches, so no app counts as the debug app unless one is
        // set.
        return !TextUtils.isEmpty(debugApp) && debugApp.equals(appPackage);
    }

    public boolean supportsTriggers() {
        // API level 30 (Android 11) or later.
        return Build.VERSION.SDK_INT >= 30;
    }

    public boolean hasPermission(String permission) {
        // During an incoming IPC this checks the calling process; otherwise it checks this
        // process.
        return getContext().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Answers an IPC receiver with the value under the key "r". */
    public void deliverLong(BundleReceiver receiver, long value) {
        final Bundle bundle = new Bundle();
        bundle.putLong("r", value);
        try {
            receiver.receive(bundle);
        } catch (RemoteException e) {
            getLog().error.logValue(e, "Error returning long value to wrapper");
        }
    }

    public static boolean isReceiverEnabled(Context context) {
        try {
            // Returns the enabled flag from the receiver's ComponentInfo; flags 0 requests no
            // extra metadata.
            return context.getPackageManager().getReceiverInfo(new ComponentName(context, MeasurementReceiver.class), 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isServiceEnabled(Context context) {
        try {
            return context.getPackageManager().getServiceInfo(new ComponentName(context, ServiceClient.SERVICE_CLASS), 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** False on a first run (nothing stored); else compares the GMP ids when either is set, otherwise the AdMob ids. */
    public static boolean appIdsChanged(String gmpAppId, String storedGmpAppId, String admobAppId, String storedAdmobAppId) {
        // Both stored ids null means nothing was stored yet, so no change is reported.
        if (storedGmpAppId == null && storedAdmobAppId == null) {
            return false;
        }
        // GMP ids win when either side has one. Example: gmpAppId "A", storedGmpAppId null,
        // storedAdmobAppId "B" gives true, because "A" differs from null. TextUtils.equals treats
        // two nulls as equal.
        if (!TextUtils.isEmpty(gmpAppId) || !TextUtils.isEmpty(storedGmpAppId)) {
            return !TextUtils.equals(gmpAppId, storedGmpAppId);
        }
        return !TextUtils.equals(admobAppId, storedAdmobAppId);
    }
}
