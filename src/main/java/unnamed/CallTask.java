/*
 * Runs after a pending call is replayed: drops it from the channel's pending set and, once the set
 * empties, reports the pending-calls marker as no longer in use.
 */
package unnamed;

import java.util.LinkedHashSet;

/** Kind 1: a replayed call leaves the pending set; the channel's pending use ends with the last. */
public final class CallTask implements Runnable {
    public final PendingCall call;
    public final int taskKind;

    public CallTask(PendingCall call, int taskKind) {
        this.call = call;
        this.taskKind = taskKind;
    }

    @Override
    public void run() {
        ChannelImpl channel = call.realChannel.channel;
        LinkedHashSet pending = channel.pendingCalls;
        // null when the call was reprocessed without being queued
        if (pending != null) {
            pending.remove(call);
            if (pending.isEmpty()) {
                channel.inUseStateAggregator.updateObjectInUse(channel.pendingCallsInUseObject, false);
                // Nulling the set, rather than leaving it empty, matches the null check above, so
                // a later run finds nothing to remove.
                channel.pendingCalls = null;
            }
        }
    }
}
