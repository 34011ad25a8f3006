/*
 * Listener for success, failure and cancellation that copies each outcome into its own resultTask.
 * Attached to a source task, it makes resultTask finish the same way.
 */
package app.tasks;

/** Runs a continuation on a finished task and settles its own result task with the outcome. */
public class ContinuationRunner implements SuccessListener, FailureListener, CancelListener {
    public final Continuation continuation;
    /**
     * Created with the runner and settled at most once by the listener callbacks below.
     */
    public final PendingTaskImpl resultTask = new PendingTaskImpl();

    public ContinuationRunner(Continuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onSuccess(Object result) {
        // setResult throws IllegalStateException if resultTask is already complete.
        resultTask.setResult(result);
    }

    @Override
    public void onFailure(Exception exception) {
        resultTask.setException(exception);
    }

    @Override
    public void onCanceled() {
        // trySetCanceled returns false instead of throwing when resultTask is already complete.
        resultTask.trySetCanceled();
    }
}
