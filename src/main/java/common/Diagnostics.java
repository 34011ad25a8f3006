/*
 * Supplies a shared ProfileCallback that logs each result code and its data under the
 * ProfileInstaller tag, and ignores compressed-profile notices.
 */
package common;

import android.util.Log;

import profile.ProfileCallback;

/** Profile-installer diagnostics. */
public final class Diagnostics {
    /** Writes each diagnostic to the debug log. */
    public static final ProfileCallback LOGGER = new ProfileCallback() {
        @Override public void onReceiveResult(int resultCode, Object resultData) {
            // resultData is concatenated into the message, so a null value prints as "null".
            Log.d("ProfileInstaller", "Result " + resultCode + ": " + resultData);
        }

        @Override public void logCompressedProfile() {}
    };

    private Diagnostics() {}
}
