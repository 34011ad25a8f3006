/*
 * Abstract view of a finished task: its success flag, result and exception.
 */
package r4;

/** Task: its outcome once finished. */
public abstract class Task {
    public abstract boolean isSuccessful();

    public abstract Object getResult();

    public abstract Exception getException();
}
