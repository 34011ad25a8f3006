package androidx.camera.core.impl;

/** Image reader. */
public interface s0_2 {
    /** The newest image, dropping older ones, or null; throws IllegalStateException when none can be acquired. */
    b0.x0_2 acquireLatestImage();
}
