package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

/** A rope: the concatenation of a left piece V and a right piece W, U bytes long. */
public final class t2_2 extends q0_2 {
    /** The minimum length of a balanced rope by depth: Fibonacci numbers up to the int limit. */
    public static final int[] Z;

    static {
        int n = 1;
        for (long a = 1, b = 2; b <= Integer.MAX_VALUE; b += a, a = b - a) n++;
        Z = new int[n];
        Z[0] = 1;
        Z[1] = 2;
        for (int i = 2; i < n; i++) Z[i] = Z[i - 1] + Z[i - 2];
    }

    public final q0_2 V;
    public final q0_2 W;
    public final int U;

    public t2_2(q0_2 left, q0_2 right) {
        V = left;
        W = right;
        U = left.h() + right.h();
    }

    /** The bin threshold i: 0 below the table, Integer.MAX_VALUE past its end. */
    public static int D(int i) { return i < 0 ? 0 : i >= Z.length ? Integer.MAX_VALUE : Z[i]; }

    @Override public boolean n() { return false; }

    @Override public int h() { return U; }
}
