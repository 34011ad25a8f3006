/*
 * Wraps one OptionsBundle snapshot that use-case code reads through the public config field.
 */
package androidx.camera.core.impl;

/** A use-case config built from a snapshot of its options. */
public final class UseCaseConfig {
    public final OptionsBundle config;

    public UseCaseConfig(OptionsBundle config) {
        this.config = config;
    }
}
