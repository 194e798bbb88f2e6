/*
 * Holds one group's socket addresses; the list passed in is kept as it is, not copied.
 */
package unnamed;

import java.net.SocketAddress;
import java.util.List;

public final class AddressGroup {
    public final List addresses;

    public AddressGroup(List<SocketAddress> addresses) {
        this.addresses = addresses;
    }
}
