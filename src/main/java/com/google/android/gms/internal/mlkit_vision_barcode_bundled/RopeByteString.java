/*
 * Joins two pieces into a rope that caches its total length; a static Fibonacci table gives the
 * minimum length a balanced rope of each depth may have.
 */
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

/** A rope: the concatenation of a left and a right piece. */
public final class RopeByteString extends ByteString {
    /** The minimum length of a balanced rope by depth: Fibonacci numbers up to the int limit. */
    public static final int[] minLengthByDepth;

    static {
        // The counting loop runs in long so the next term cannot overflow int; the terms 1, 2, 3,
        // 5, … up to 1836311903 fit, which gives 45 entries, so entry 3 is 5 and minLength(45)
        // returns Integer.MAX_VALUE.
        int n = 1;
        for (long a = 1, b = 2; b <= Integer.MAX_VALUE; b += a, a = b - a) n++;
        minLengthByDepth = new int[n];
        minLengthByDepth[0] = 1;
        minLengthByDepth[1] = 2;
        for (int i = 2; i < n; i++) minLengthByDepth[i] = minLengthByDepth[i - 1] + minLengthByDepth[i - 2];
    }

    public final ByteString left;
    public final ByteString right;
    public final int totalLength;

    public RopeByteString(ByteString left, ByteString right) {
        this.left = left;
        this.right = right;
        // The length is summed once here, so size() never walks the tree.
        totalLength = left.size() + right.size();
    }

    /** The bin threshold i: 0 below the table, Integer.MAX_VALUE past its end. */
    public static int minLength(int i) { return i < 0 ? 0 : i >= minLengthByDepth.length ? Integer.MAX_VALUE : minLengthByDepth[i]; }

    @Override public boolean isLeaf() { return false; }

    @Override public int size() { return totalLength; }
}
