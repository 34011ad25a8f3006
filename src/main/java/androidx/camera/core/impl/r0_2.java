package androidx.camera.core.impl;

/** Listener told when an image reader has a new image. */
public interface r0_2 {
    void a(s0_2 reader);
}
