/*
 * Pairs a cancelled flag with a future under a caller's lock; whichever of setFuture and cancel
 * comes second cancels the future, so the order of the two calls does not matter.
 */
package unnamed;

import java.util.concurrent.Future;

/** A cancellable handle; kind 8 also uses it as a transport's listener, with owner and target set. */
public final class CancelHandle {
    public final Object lock;
    public boolean cancelled;
    public Future future;
    public Object owner;
    public Object target;

    public CancelHandle(Object lock) {
        this.lock = lock;
    }

    public void setFuture(Future future) {
        synchronized (this.lock) {
            if (!this.cancelled) {
                this.future = future;
                return;
            }
        }
        // Done outside the lock; cancel(false) does not interrupt a task that is already running.
        future.cancel(false);
    }

    public void cancel() {
        Future future;
        synchronized (this.lock) {
            this.cancelled = true;
            future = this.future;
        }
        // null when cancel comes before setFuture, which then cancels the future on arrival.
        if (future != null) {
            future.cancel(false);
        }
    }
}
