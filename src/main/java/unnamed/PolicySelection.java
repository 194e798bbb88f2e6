/*
 * Pairs a balancer provider with its config object, which reaches the balancer as
 * ResolvedAddresses.config.
 */
package unnamed;

public final class PolicySelection {
    public final BalancerProvider provider;
    public final Object config;

    public PolicySelection(BalancerProvider provider, Object config) {
        this.provider = provider;
        this.config = config;
    }
}
