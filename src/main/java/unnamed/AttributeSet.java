/*
 * Wraps an identity map of attribute keys to values, stored without copying.
 */
package unnamed;

import java.util.IdentityHashMap;

public final class AttributeSet {
    public final IdentityHashMap data;

    public AttributeSet(IdentityHashMap data) {
        this.data = data;
    }
}
