/*
 * Callback told either the result or the failure of a future.
 */
package futures;

/** Told the outcome of a future. */
public interface ResultCallback {
    void onVoidResult(Object result);

    void onSessionError(Throwable t);
}
