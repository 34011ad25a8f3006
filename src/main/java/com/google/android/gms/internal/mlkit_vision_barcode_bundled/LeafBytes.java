package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

/** A byte string piece over one array. */
public final class LeafBytes extends q0_2 {
    public final byte[] bytes;

    public LeafBytes(byte[] bytes) { this.bytes = bytes; }

    @Override public boolean n() { return true; }

    @Override public int h() { return bytes.length; }
}
