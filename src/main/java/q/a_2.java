package q;

/** Function that answers with a future. */
public interface a_2 {
    v4.a_2 apply(Object input);
}
