/*
 * A policy's name plus a factory that builds a balancer for a given helper.
 */
package unnamed;

/** Caller's interface: makes the balancer of one policy. */
public interface BalancerProvider {
    String policyName();

    Balancer newBalancer(BalancerHelper helper);
}
