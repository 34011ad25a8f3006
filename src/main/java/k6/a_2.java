package k6;

/** Scanner. */
public interface a_2 {
}
