/*
 * Collects changes in newData and layers them over base on build, leaving the old base map
 * untouched.
 */
package unnamed;

import java.util.IdentityHashMap;

public final class AttributesBuilder {
    public AttributeSet base;
    public IdentityHashMap newData;

    public AttributesBuilder(AttributeSet base) {
        this.base = base;
    }

    public void set(AttributeKey key, Object value) {
        // Created lazily, so build with no set call in between returns the same base object.
        if (newData == null) {
            newData = new IdentityHashMap<>();
        }
        newData.put(key, value);
    }

    /** Merges base under newData into a new base, and clears newData. */
    public AttributeSet build() {
        if (newData != null) {
            // Copy first, then overlay: base {a=1} with set(a,2) and set(b,3) builds {a=2, b=3},
            // while the earlier AttributeSet still holds {a=1}.
            IdentityHashMap data = new IdentityHashMap<>(base.data);
            data.putAll(newData);
            base = new AttributeSet(data);
            newData = null;
        }
        return base;
    }
}
