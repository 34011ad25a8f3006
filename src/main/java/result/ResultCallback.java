/*
 * Callback that receives a single result object.
 */
package result;

/** Receives a result. */
public interface ResultCallback {
    void onResult(Object result);
}
