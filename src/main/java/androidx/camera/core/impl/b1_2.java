package androidx.camera.core.impl;

/** A readable config: answers option lookups from the config it exposes. */
public interface b1_2 extends f0_2 {
    f0_2 O();
}
