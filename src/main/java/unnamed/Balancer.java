/*
 * A balancer's contract: take resolved addresses and return a status, take resolution errors, shut
 * down; HEALTH_CHECK_KEY is one shared identity key.
 */
package unnamed;

public interface Balancer {
    AttributeKey HEALTH_CHECK_KEY = new AttributeKey("health-checking-config");

    CallStatus acceptResolvedAddresses(ResolvedAddresses addresses);

    void handleNameResolutionError(CallStatus error);

    void shutdown();
}
