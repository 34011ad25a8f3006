package androidx.camera.core.impl;

/** Image reader. */
public interface ImageReaderProxy {
    /** The newest image, dropping older ones, or null; throws IllegalStateException when none can be acquired. */
    b0.x0_2 acquireLatestImage();
}
