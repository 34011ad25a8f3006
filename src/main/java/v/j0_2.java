package v;

import java.util.function.Function;

/** 3A operation with a time limit; a is the completer of its result. */
public final class j0_2 {
    public p0.i_2 a;
    final long timeLimitMs;
    final Function<?, ?> op;

    public j0_2(long timeLimitMs, Function<?, ?> op) {
        this.timeLimitMs = timeLimitMs;
        this.op = op;
    }
}
