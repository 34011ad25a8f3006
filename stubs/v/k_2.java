package v;

import java.util.concurrent.Executor;

/** Camera session owner stand-in (no camera): runs its session-config update a on executor T. */
public final class k_2 {
    public final Executor T;
    public final Runnable a;

    public k_2(Executor T, Runnable a) {
        this.T = T;
        this.a = a;
    }
}
