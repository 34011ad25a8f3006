package com.google.android.gms.internal.measurement;

/** Marker call made around the trigger setup; does nothing. */
public final class xa {
    private xa() {
    }

    public static void a() {
    }
}
