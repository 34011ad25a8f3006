/*
 * Callback given either a task's result or its exception.
 */
package i7;

/** Receives a task's result or failure. */
public interface o_2 {
    void success(Object result);

    void a(Exception error);
}
