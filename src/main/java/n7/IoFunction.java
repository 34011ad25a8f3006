/*
 * Single-method function that may throw IOException.
 */
package n7;

import java.io.IOException;

/** Function whose work may fail with I/O. */
public interface IoFunction {
    Object call(Object input) throws IOException;
}
