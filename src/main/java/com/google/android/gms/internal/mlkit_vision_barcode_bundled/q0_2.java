package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

/** An immutable piece of a byte string. */
public abstract class q0_2 {
    /** Whether the piece is pushed whole, as a leaf. */
    public abstract boolean n();

    /** Its length in bytes. */
    public abstract int h();
}
