package r4;

/** Task: its outcome once finished. */
public abstract class i_2 {
    public abstract boolean f();

    public abstract Object d();

    public abstract Exception c();
}
