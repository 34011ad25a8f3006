/*
 * Wraps a success value in a one-item immutable list.
 */
package j4;

import java.util.Collections;

/** Success reply envelope. */
public final class x0_2 {
    public static Object m(Object value) {
        return Collections.singletonList(value);
    }
}
