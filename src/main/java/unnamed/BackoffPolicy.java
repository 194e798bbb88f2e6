/*
 * Yields growing retry delays in nanoseconds, returning the stored delay before advancing it.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

/** 1 s first, then 1.6 times the last, at most 120 s. */
public final class BackoffPolicy {
    private long nextNanos = TimeUnit.SECONDS.toNanos(1);

    public long nextBackoffNanos() {
        long current = this.nextNanos;
        // Trace: 1 s, 1.6 s, 2.56 s, 4.096 s; the eleventh call returns about 110 s and every call
        // after it 120 s.
        this.nextNanos = Math.min((long) (current * 1.6), TimeUnit.SECONDS.toNanos(120));
        return current;
    }
}
