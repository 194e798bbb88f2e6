/*
 * Holds an attempt limit and the delay in nanoseconds between hedged attempts.
 */
package unnamed;

public final class HedgingPolicy {
    public final int maxAttempts;
    public final long hedgingDelayNanos;

    public HedgingPolicy(int maxAttempts, long hedgingDelayNanos) {
        this.maxAttempts = maxAttempts;
        this.hedgingDelayNanos = hedgingDelayNanos;
    }
}
