/*
 * Keeps the set of objects reported in use; repeated reports collapse into one entry, and removing
 * an absent object does nothing.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public final class InUseAggregator {
    public final Set<Object> inUseObjects = new HashSet<>();

    public void updateObjectInUse(Object object, boolean inUse) {
        if (inUse) {
            inUseObjects.add(object);
        } else {
            inUseObjects.remove(object);
        }
    }
}
