package n4;

/** Reply to a message; called once. */
public interface i1_2 {
    void g(Object reply);
}
