/*
 * Pairs a resolver's resolve-again action with the scheduler that delays it after failures.
 */
package unnamed;

public final class RetryingResolver {
    /**
     * The attribute key under which a resolution result carries its ResolutionListener.
     */
    public static final AttributeKey LISTENER_KEY = new AttributeKey("resolution-listener");
    public final RetryScheduler retryScheduler;
    /** The caller's resolver: run() resolves again. */
    public final Runnable delegate;

    public RetryingResolver(RetryScheduler retryScheduler, Runnable delegate) {
        this.retryScheduler = retryScheduler;
        this.delegate = delegate;
    }
}
