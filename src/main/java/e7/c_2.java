package e7;

/** Receives the reply to a message sent earlier. */
public interface c_2 {
    void g(Object reply);
}
