/*
 * A Runnable that resolves again by running the resolver's delegate.
 */
package unnamed;

/** Kind 9: the retry, which resolves again. */
public final class ResolverTask implements Runnable {
    public final RetryingResolver resolver;
    public final int taskKind;

    public ResolverTask(RetryingResolver resolver, int taskKind) {
        this.resolver = resolver;
        this.taskKind = taskKind;
    }

    @Override
    public void run() {
        // Each run makes exactly one call to delegate.run().
        resolver.delegate.run();
    }
}
