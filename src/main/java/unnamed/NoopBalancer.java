/*
 * Every method returns at once, and acceptResolvedAddresses always reports OK; AutoBalancer starts
 * with one as its delegate.
 */
package unnamed;

/** Accepts everything and does nothing. */
public final class NoopBalancer implements Balancer {
    @Override
    public CallStatus acceptResolvedAddresses(ResolvedAddresses addresses) {
        return CallStatus.OK;
    }

    @Override
    public void handleNameResolutionError(CallStatus error) {
    }

    @Override
    public void shutdown() {
    }
}
