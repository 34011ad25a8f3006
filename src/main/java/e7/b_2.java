package e7;

/** Handles a message and answers it once through the reply. */
public interface b_2 {
    void b(Object message, n4.i1_2 reply);
}
