package r4;

/** Listener told when a task completes. */
public interface d_2 {
    void k(i_2 task);
}
