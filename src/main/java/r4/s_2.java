/*
 * Task whose state fields are read under lock a; the owner completes it through setResult or by
 * setting the fields directly.
 */
package r4;

/** Task completed by its owner: complete c, canceled d, result e, failure f, guarded by a. */
public class s_2 extends Task {
    public final Object a = new Object();
    public boolean c;
    public boolean d;
    public Object e;
    public Exception f;

    @Override
    public boolean isSuccessful() {
        synchronized (a) {
            // Success requires completion, no cancellation and no failure, so a completed task
            // with f set counts as failed.
            return c && !d && f == null;
        }
    }

    @Override
    public Object getResult() {
        synchronized (a) {
            return e;
        }
    }

    @Override
    public Exception getException() {
        synchronized (a) {
            return f;
        }
    }

    /** Completes the task with a result. */
    public void setResult(Object result) {
        synchronized (a) {
            // setResult leaves d and f as they were.
            e = result;
            c = true;
        }
    }
}
