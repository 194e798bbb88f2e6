/*
 * Holds the helper, the registry with its default policy name, and the current delegate, which
 * starts as a NoopBalancer; delegateProvider stays null until assigned.
 */
package unnamed;

/** Picks the balancer of the policy a config selects, the registry's default policy otherwise. */
public final class AutoBalancer {
    public final BalancerHelper helper;
    /** left: the registry, right: the default policy name. */
    public final MultiPair defaultPolicy;
    public Balancer delegate = new NoopBalancer();
    public BalancerProvider delegateProvider;

    public AutoBalancer(BalancerHelper helper, BalancerRegistry registry, String defaultPolicy) {
        this.helper = helper;
        this.defaultPolicy = new MultiPair(registry, defaultPolicy);
    }
}
