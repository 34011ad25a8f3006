package b0;

/** Image capture failure. */
public class s0_2 extends Exception {
    public s0_2(String message, Throwable cause) {
        super(message, cause);
    }
}
