/*
 * A leaf piece that holds the given array without copying it; its size is the array length.
 */
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

/** A byte string piece over one array. */
public final class LeafBytes extends ByteString {
    public final byte[] bytes;

    public LeafBytes(byte[] bytes) { this.bytes = bytes; }

    @Override public boolean isLeaf() { return true; }

    @Override public int size() { return bytes.length; }
}
