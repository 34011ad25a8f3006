package androidx.fragment.app;

import java.util.ArrayDeque;

import fragments.FragmentRegistry;

/** A fragment manager: its fragments and its pending launched requests, oldest first. */
public class t0_2 {
    public final ArrayDeque<p0_2> E = new ArrayDeque<>();
    public final FragmentRegistry c = new FragmentRegistry();
}
