/*
 * Immutable pair of the values that startup receives.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.InitializationParams;

/** What kind 13 starts a core with: the host's GMP app id and its optional init params. */
public class InitConfig {
    public final String identitySource;
    /**
     * May be null when the host gives no init params.
     */
    public final InitializationParams initParams;

    public InitConfig(String identitySource, InitializationParams initParams) {
        this.identitySource = identitySource;
        this.initParams = initParams;
    }
}
