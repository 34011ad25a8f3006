/*
 * Immutable holder; MeasurementEngine.loadAppInfo fills the two optional ids from stored prefs, so
 * either may be null.
 */
package app.measurement;

/** The ids that identify this app to the measurement engine and service. */
public class AppInfo {
    public final String appId;
    public final String gmpAppId;
    public final String admobAppId;

    public AppInfo(String appId, String gmpAppId, String admobAppId) {
        this.appId = appId;
        this.gmpAppId = gmpAppId;
        this.admobAppId = admobAppId;
    }
}
