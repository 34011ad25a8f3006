/*
 * Immutable value holding the screen id, name and class that are reported as the current screen.
 */
package app.measurement;

/** The screen currently shown, as sent to the measurement service. */
public class ScreenInfo {
    public final long screenId;
    public final String screenName;
    public final String screenClass;

    public ScreenInfo(long screenId, String screenName, String screenClass) {
        this.screenId = screenId;
        this.screenName = screenName;
        this.screenClass = screenClass;
    }
}
