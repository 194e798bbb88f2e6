/*
 * A cursor over address groups: groupPos picks the group and addressPos the address within it, and
 * reset returns both to the start.
 */
package unnamed;

import java.util.List;

public final class AddressIndex {
    public List groups;
    public int groupPos;
    public int addressPos;

    public AddressIndex(List groups) {
        this.groups = groups;
    }

    public void reset() {
        this.groupPos = 0;
        this.addressPos = 0;
    }
}
