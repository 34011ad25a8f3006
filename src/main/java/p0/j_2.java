package p0;

/** Attaches a completer to the work that will complete it; returns a label for it. */
public interface j_2 {
    Object l(i_2 completer) throws Exception;
}
