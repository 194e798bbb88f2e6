/*
 * One resolver result: the addresses, their attributes, and a service config that is either parsed
 * or an error, each stored as given.
 */
package unnamed;

import java.util.List;

public final class ResolutionResult {
    public final List addresses;
    public final AttributeSet attributes;
    public final ConfigOrError serviceConfig;

    public ResolutionResult(List addresses, AttributeSet attributes, ConfigOrError serviceConfig) {
        this.addresses = addresses;
        this.attributes = attributes;
        this.serviceConfig = serviceConfig;
    }
}
