/*
 * Receives installer result codes with their data, and requests to log a compressed profile.
 */
package profile;

/** Told the profile installer's results and diagnostics. */
public interface ProfileCallback {
    void onReceiveResult(int resultCode, Object resultData);

    void logCompressedProfile();
}
