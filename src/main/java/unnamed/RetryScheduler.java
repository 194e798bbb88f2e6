/*
 * Runs at most one pending resolver retry at a time. The delay comes from a backoff policy created
 * on first use, and the retry is delivered back through the SyncContext so it runs in order with
 * the context's other tasks.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Schedules resolver retries with backoff, in the sync context. */
public final class RetryScheduler {
    public final SyncContext syncContext;
    public final ScheduledExecutorService scheduledExecutor;
    public BackoffPolicy policy;
    public CancelHandle scheduled;

    public RetryScheduler(SyncContext syncContext, ScheduledExecutorService scheduledExecutor) {
        this.syncContext = syncContext;
        this.scheduledExecutor = scheduledExecutor;
    }

    public void schedule(Runnable retry) {
        syncContext.throwIfNotInThisContext();
        // A retry that is already pending absorbs further requests, so repeated failures never
        // stack up retries.
        if (scheduled != null) {
            return;
        }
        if (policy == null) {
            // Created once and then reused, so each nextBackoffNanos call advances the same
            // policy.
            policy = BackoffPolicies.create();
        }
        scheduled = syncContext.schedule(() -> {
            // Cleared before retry runs so that the retry can schedule the next one itself.
            scheduled = null;
            retry.run();
        }, policy.nextBackoffNanos(), TimeUnit.NANOSECONDS, scheduledExecutor);
    }
}
