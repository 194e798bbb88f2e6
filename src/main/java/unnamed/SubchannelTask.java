/*
 * Runs a subchannel's scheduled reconnect.
 */
package unnamed;

/** Kind 0: the reconnect after a backoff. */
public final class SubchannelTask implements Runnable {
    public final InternalSubchannel subchannel;
    public final int taskKind;

    public SubchannelTask(InternalSubchannel subchannel, int taskKind) {
        this.subchannel = subchannel;
        this.taskKind = taskKind;
    }

    @Override
    public void run() {
        // Clears the pending reconnect first, so anything that checks reconnectTask during the
        // state change sees no reconnect pending.
        this.subchannel.reconnectTask = null;
        InternalSubchannel.gotoNonErrorState(this.subchannel, ConnectivityState.CONNECTING);
        // The transport starts only after the state already shows CONNECTING.
        InternalSubchannel.startNewTransport(this.subchannel);
    }
}
