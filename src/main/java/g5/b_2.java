/*
 * An unchecked exception, so encoder callers need not declare it.
 */
package g5;

/** Thrown when a value can't be encoded. */
public class b_2 extends RuntimeException {
    public b_2(String message) {
        super(message);
    }
}
