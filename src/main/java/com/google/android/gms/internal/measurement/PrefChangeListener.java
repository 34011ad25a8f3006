/*
 * Reacts to shared-preference changes only when kind is 1, and then only for consent-string keys;
 * any other kind ignores every change.
 */
package com.google.android.gms.internal.measurement;

import android.content.SharedPreferences;

import app.measurement.EventFrontend;

/** Preference listener; kind 1 schedules the frontend's TCF refresh when an IABTCF_* value changes (bursts coalesce in 500 ms). */
public class PrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    private final int kind;
    private final Object target;

    public PrefChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // A null key arrives when the preferences are cleared, so a clear also triggers the
        // refresh; target must then be an EventFrontend or the cast throws.
        if (kind == 1 && (key == null || key.startsWith("IABTCF_"))) {
            ((EventFrontend) target).tcfTask.schedule(500L);
        }
    }
}
