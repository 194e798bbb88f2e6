/*
 * Groups the channel, the balancer helper and the retrying resolver that handle one resolver's
 * results and errors.
 */
package unnamed;

public final class ResolverListener {
    public final ChannelImpl channel;
    public final BalancerHelper helper;
    public final RetryingResolver resolver;

    public ResolverListener(ChannelImpl channel, BalancerHelper helper, RetryingResolver resolver) {
        this.channel = channel;
        this.helper = helper;
        this.resolver = resolver;
    }

    public void handleErrorInSyncContext(CallStatus error) {
        // Runs the kind-10 error handling inline on the calling thread instead of passing it
        // through a SyncContext.
        new TaskRunner(10, error, this).run();
    }
}
