/*
 * Engine component that opens the engine's private preferences file in initialize and exposes its
 * first_start long.
 */
package app.measurement;

import android.content.Context;
import android.content.SharedPreferences;

/** The engine's own preferences file. */
public class UploadPrefs extends WorkerComponent {
    private SharedPreferences preferences;
    /**
     * The lambda reads preferences lazily, so the holder works only after initialize has assigned
     * the file.
     */
    public final LongPref firstStart = new LongPref(() -> preferences, "first_start");

    public UploadPrefs(MeasurementEngine engine) {
        super(engine);
    }

    @Override
    public void initialize() {
        // MODE_PRIVATE keeps the file readable only by this app's uid.
        preferences = getContext().getSharedPreferences("measurement_upload_prefs", Context.MODE_PRIVATE);
    }
}
