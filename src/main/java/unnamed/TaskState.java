/*
 * Records a task's result, exception or cancellation, and the try method that reaches the lock
 * first wins.
 */
package unnamed;

/** A task's outcome, completed once under a lock. */
public final class TaskState {
    private final Object lock = new Object();
    public Object result;
    public Exception exception;
    public boolean complete;
    public boolean canceled;

    public boolean trySetResult(Object result) {
        return complete(result, null, false);
    }

    public boolean trySetException(Exception exception) {
        return complete(null, exception, false);
    }

    public boolean trySetCanceled() {
        return complete(null, null, true);
    }

    /**
     * Returns false and changes nothing once complete is set; for example, trySetResult followed
     * by trySetCanceled keeps the result and leaves canceled false.
     */
    private boolean complete(Object result, Exception exception, boolean canceled) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            // All three outcome fields are written together, so a completed state holds exactly
            // the arguments of the winning call.
            this.result = result;
            this.exception = exception;
            this.canceled = canceled;
            return true;
        }
    }
}
