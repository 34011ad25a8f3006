package p0;

/** Completes future a with a value, a failure or cancellation. */
public final class i_2 {
    public final k0.o_2 a;

    public i_2(k0.o_2 a) {
        this.a = a;
    }

    public void b(Object value) {
        a.complete(value);
    }

    public void c(Throwable failure) {
        a.completeExceptionally(failure);
    }

    public void d() {
        a.cancel(false);
    }
}
