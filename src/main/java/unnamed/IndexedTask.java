/*
 * Acts on one RetryScheduler, clearing both its scheduled retry and its policy.
 */
package unnamed;

/** Kind 7: resolution succeeded, so a pending retry is cancelled and the backoff starts over. */
public final class IndexedTask implements Runnable {
    public final RetryScheduler scheduler;
    public final int taskKind;

    public IndexedTask(RetryScheduler scheduler, int taskKind) {
        this.scheduler = scheduler;
        this.taskKind = taskKind;
    }

    @Override
    public void run() {
        if (scheduler.scheduled != null) {
            // Cancelled and then nulled, so a later check of scheduled sees no retry pending.
            scheduler.scheduled.cancel();
            scheduler.scheduled = null;
        }
        scheduler.policy = null;
    }
}
