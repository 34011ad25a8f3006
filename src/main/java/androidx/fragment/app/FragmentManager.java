/*
 * Holds two public, unsynchronized containers, a deque of launched requests and a fragment
 * registry, that other code reads and changes.
 */
package androidx.fragment.app;

import java.util.ArrayDeque;

import fragments.FragmentRegistry;

/** A fragment manager: its fragments and its pending launched requests, oldest first. */
public class FragmentManager {
    public final ArrayDeque<LaunchedFragmentInfo> launchedFragments = new ArrayDeque<>();
    public final FragmentRegistry fragmentStore = new FragmentRegistry();
}
