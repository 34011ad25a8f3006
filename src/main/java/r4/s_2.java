package r4;

/** Task completed by its owner: complete c, canceled d, result e, failure f, guarded by a. */
public class s_2 extends i_2 {
    public final Object a = new Object();
    public boolean c;
    public boolean d;
    public Object e;
    public Exception f;

    @Override
    public boolean f() {
        synchronized (a) {
            return c && !d && f == null;
        }
    }

    @Override
    public Object d() {
        synchronized (a) {
            return e;
        }
    }

    @Override
    public Exception c() {
        synchronized (a) {
            return f;
        }
    }

    /** Completes the task with a result. */
    public void d(Object result) {
        synchronized (a) {
            e = result;
            c = true;
        }
    }
}
