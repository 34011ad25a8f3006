/*
 * Time-limited 3A operation whose result completer, a, is assigned after construction.
 */
package v;

import java.util.function.Function;

/** 3A operation with a time limit; a is the completer of its result. */
public final class j0_2 {
    public p0.Completer a;

    public j0_2(long timeLimitMs, Function<?, ?> op) {}
}
