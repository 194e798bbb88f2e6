/*
 * Looks providers up by exact name in a plain HashMap; an unknown name yields null, and a put with
 * an existing name replaces the old provider.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Providers by policy name. */
public final class BalancerRegistry {
    public final Map<String, BalancerProvider> providers = new HashMap<>();

    public BalancerProvider provider(String policyName) {
        return providers.get(policyName);
    }
}
