package r4;

/** Continuation run on a finished task. */
public interface a_2 {
    Object h(i_2 task) throws Exception;
}
