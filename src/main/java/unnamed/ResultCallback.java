/*
 * Two callbacks for a future's outcome: one takes the value on success, the other the throwable on
 * failure.
 */
package unnamed;

/** Caller's interface: receives a future's outcome. */
public interface ResultCallback {
    void onSuccess(Object result);

    void onFailure(Throwable failure);
}
