package androidx.camera.core.impl;

/** A builder of use-case configs. */
public interface q1_2 {
    /** An immutable config of the options set so far. */
    m0_2 K();

    /** The options being set. */
    v0_2 t();
}
