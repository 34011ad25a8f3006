package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

/** An immutable piece of a byte string. */
public abstract class ByteString {
    /** Whether the piece is pushed whole, as a leaf. */
    public abstract boolean isLeaf();

    /** Its length in bytes. */
    public abstract int size();
}
