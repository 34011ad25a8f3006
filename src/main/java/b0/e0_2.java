package b0;

/** Listener for items. */
public interface e0_2 {
    void c(i1_2 item);
}
