/*
 * Callback contract for a new image, handed the reader to pull that image from.
 */
package androidx.camera.core.impl;

/** Listener told when an image reader has a new image. */
public interface OnImageAvailableListener {
    void onImageAvailable(ImageReaderProxy reader);
}
