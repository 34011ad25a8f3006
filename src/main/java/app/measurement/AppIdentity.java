/*
 * Keeps the app's package name, the GMP app id given to the constructor and the optional
 * admobAppId from manifest meta-data. All three stay unset until initialize() runs, and both
 * getters call checkInitialized() before they return.
 */
package app.measurement;

/** The app's package and ids; kind 13 initializes it after registering it. */
public class AppIdentity extends WorkerComponent {
    private final String identitySource;
    private String appPackage;
    private String gmpAppId;
    public String admobAppId;
    public String cachedId;

    public AppIdentity(MeasurementCore core, String identitySource) {
        super(core);
        this.identitySource = identitySource;
    }

    @Override
    protected boolean initializesLater() {
        return true;
    }

    @Override
    public void initialize() {
        appPackage = getContext().getPackageName();
        gmpAppId = identitySource;
        // Null when the manifest has no string under ADMOB_APP_ID.
        admobAppId = ((MeasurementCore) owner).config.getOptionalString(MeasurementConfig.ADMOB_APP_ID);
    }

    public String getAppPackage() {
        checkInitialized();
        return appPackage;
    }

    public String getGmpAppId() {
        checkInitialized();
        return gmpAppId;
    }

    public void onCachedIdChanged() {
        // Only logs; cachedId itself is a public field that is written from outside.
        getLog().verbose.log("App instance id changed");
    }
}
