/*
 * Callback that receives the result of a permission request.
 */
package results;

/** Told the result of a permission request. */
public interface ResultListener {
    void onPermissionsResult(Object result);
}
