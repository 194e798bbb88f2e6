/*
 * What a balancer receives: the addresses, their attributes and the balancer's own config object,
 * each assigned as given.
 */
package unnamed;

import java.util.List;

public final class ResolvedAddresses {
    public final List addresses;
    public final AttributeSet attributes;
    public final Object config;

    public ResolvedAddresses(List addresses, AttributeSet attributes, Object config) {
        this.addresses = addresses;
        this.attributes = attributes;
        this.config = config;
    }
}
