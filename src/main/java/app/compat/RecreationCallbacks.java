/*
 * Lifecycle listener that reacts only to destruction, clearing its tracked activity when that
 * exact activity is destroyed.
 */
package app.compat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Watches the activity being recreated; forgets it once it is destroyed. */
public class RecreationCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Set by other code; volatile so a write on one thread is seen on others.
     */
    public volatile Object currentActivity;

    @Override
    public void onActivityDestroyed(Activity activity) {
        // An identity compare, so another activity's destruction, or a new instance of the same
        // class, leaves the reference alone.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    /**
     * The remaining callbacks are required by the interface and do nothing.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
