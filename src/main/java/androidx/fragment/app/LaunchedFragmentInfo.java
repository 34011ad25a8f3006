/*
 * Immutable record that pairs a requester's who string with its request code, kept in
 * FragmentManager's launched deque.
 */
package androidx.fragment.app;

/** A pending request that a fragment launched: who made it and its request code. */
public final class LaunchedFragmentInfo {
    public final String who;
    public final int requestCode;

    public LaunchedFragmentInfo(String who, int requestCode) {
        this.who = who;
        this.requestCode = requestCode;
    }
}
