/*
 * A value slot written at most once under the object's monitor: complete stores a result, the NULL
 * marker or a FailureValue and wakes every waiter, and readers block with wait until then. isDone
 * reads the volatile field without locking.
 */
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** A future completed once by set or setException; it cannot be cancelled. */
public class BaseFuture<V> implements Future<V>, FailureAccessible {
    // stands for a null result, since a null value means pending
    private static final Object NULL = new Object();
    /**
     * null means pending; otherwise the result, NULL for a null result, or a FailureValue for a
     * failure.
     */
    public volatile Object value;

    public boolean set(V result) {
        return complete(result == null ? NULL : result);
    }

    public boolean setException(Throwable exception) {
        return complete(new FailureValue(exception));
    }

    private synchronized boolean complete(Object v) {
        // The first completion wins; a later set or setException returns false and leaves the
        // stored value.
        if (value != null) {
            return false;
        }
        value = v;
        notifyAll();
        return true;
    }

    @Override
    public synchronized V get() throws InterruptedException, ExecutionException {
        // A loop rather than one wait, since wait can return spuriously before a value is stored.
        while (value == null) {
            wait();
        }
        return result();
    }

    @Override
    public synchronized V get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        // The deadline is fixed once, so each wake-up waits only the time left: a 100 ms timeout
        // woken after 30 ms waits about 70 ms more.
        long end = System.nanoTime() + unit.toNanos(timeout);
        while (value == null) {
            long left = end - System.nanoTime();
            if (left <= 0) {
                throw new TimeoutException();
            }
            TimeUnit.NANOSECONDS.timedWait(this, left);
        }
        return result();
    }

    @SuppressWarnings("unchecked")
    private V result() throws ExecutionException {
        Object v = value;
        if (v instanceof FailureValue) {
            // A failure is rethrown on every get, wrapped with the original exception as its
            // cause.
            throw new ExecutionException(((FailureValue) v).exception);
        }
        return v == NULL ? null : (V) v;
    }

    @Override
    public boolean isDone() {
        return value != null;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }
}
