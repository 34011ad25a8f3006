/*
 * Broadcast receiver with two roles. The no-argument form is the manifest-declared receiver and
 * does nothing. The kind 1 form, built with a core, starts FrontendJob kind 0 on a new thread for
 * each broadcast.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.measurement.FrontendJob;
import app.measurement.MeasurementCore;

/** Measurement broadcasts; kind 1 fetches new trigger URIs on its own thread when they are announced. */
public class MeasurementReceiver extends BroadcastReceiver {
    private final MeasurementCore core;
    private final int kind;

    /** The manifest-declared receiver (kind 0): no broadcast work of its own. */
    public MeasurementReceiver() {
        // core is null here, so only kind 1 may dereference it.
        this(null, 0);
    }

    public MeasurementReceiver(MeasurementCore core, int kind) {
        this.core = core;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (kind == 1) {
            // A new thread keeps onReceive short, since it runs on the main thread.
            new Thread(new FrontendJob(core.frontend, 0)).start();
        }
    }
}
