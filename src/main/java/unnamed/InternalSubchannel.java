/*
 * Tracks one subchannel's connection over a list of address groups: an AddressIndex cursor picks
 * the next address, transportFactory makes the pending transport for it, and state changes go
 * through gotoState on the sync context. Reconnect and shutdown handles, a backoff policy and a
 * connecting timer live on the same instance.
 */
package unnamed;

import java.net.SocketAddress;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Function;

public final class InternalSubchannel {
    public final AddressIndex addressIndex;
    public List addressGroups;
    /**
     * Starts IDLE with an OK status.
     */
    public StateInfo stateInfo = new StateInfo(ConnectivityState.IDLE, CallStatus.OK);
    public ManagedTransport activeTransport;
    public ManagedTransport pendingTransport;
    public ManagedTransport shutdownDueToUpdateTransport;
    public CancelHandle shutdownDueToUpdateTask;
    public CancelHandle reconnectTask;
    public final SyncContext syncContext;
    public final ScheduledExecutorService scheduledExecutor;
    public BackoffPolicy reconnectPolicy;
    public final Stopwatch connectingTimer = new Stopwatch();
    public final ChannelLogger channelLogger = new ChannelLogger();
    public final Function<SocketAddress, ManagedTransport> transportFactory;

    public InternalSubchannel(List addressGroups, Function<SocketAddress, ManagedTransport> transportFactory,
            SyncContext syncContext, ScheduledExecutorService scheduledExecutor) {
        this.addressGroups = addressGroups;
        // Both fields start from the same list object.
        this.addressIndex = new AddressIndex(addressGroups);
        this.transportFactory = transportFactory;
        this.syncContext = syncContext;
        this.scheduledExecutor = scheduledExecutor;
    }

    public void gotoState(StateInfo newState) {
        this.syncContext.throwIfNotInThisContext();
        // Status is compared by reference, so a new CallStatus with the same code and description
        // still counts as a change and is logged.
        if (this.stateInfo.state != newState.state || this.stateInfo.status != newState.status) {
            this.stateInfo = newState;
            this.channelLogger.log(2, "Subchannel state: " + newState.state);
        }
    }

    public static void gotoNonErrorState(InternalSubchannel sub, ConnectivityState state) {
        sub.gotoState(new StateInfo(state, CallStatus.OK));
    }

    public static void startNewTransport(InternalSubchannel sub) {
        AddressIndex index = sub.addressIndex;
        // The timer starts only at the first address of the first group, that is, at the start of
        // a pass over the list.
        if (index.groupPos == 0 && index.addressPos == 0) {
            sub.connectingTimer.start();
        }
        // groupPos and addressPos must be in range, otherwise get throws
        // IndexOutOfBoundsException.
        SocketAddress address = (SocketAddress) ((AddressGroup) index.groups.get(index.groupPos)).addresses
                .get(index.addressPos);
        sub.pendingTransport = sub.transportFactory.apply(address);
    }

    public static String printShortStatus(CallStatus status) {
        // UNAVAILABLE with description "closed" prints "UNAVAILABLE(closed)"; with no description
        // just "UNAVAILABLE".
        return status.description == null ? status.code : status.code + "(" + status.description + ")";
    }
}
