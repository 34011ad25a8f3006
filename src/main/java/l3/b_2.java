package l3;

/** Body of a critical section run by a store. */
public interface b_2 {
    Object f();
}
