package s5;

/** Kind-switch helper. */
public final class x_2 {
    final int a;

    public x_2(int a) {
        this.a = a;
    }
}
