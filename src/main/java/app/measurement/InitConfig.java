package app.measurement;

import com.google.android.gms.internal.measurement.m1_2;

/** What kind 13 starts a core with: the host's GMP app id and its optional init params. */
public class InitConfig {
    public final String identitySource;
    public final m1_2 initParams;

    public InitConfig(String identitySource, m1_2 initParams) {
        this.identitySource = identitySource;
        this.initParams = initParams;
    }
}
