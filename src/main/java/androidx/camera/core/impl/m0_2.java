package androidx.camera.core.impl;

/** A use-case config built from a snapshot of its options. */
public final class m0_2 {
    public final x0_2 config;

    public m0_2(x0_2 config) {
        this.config = config;
    }
}
