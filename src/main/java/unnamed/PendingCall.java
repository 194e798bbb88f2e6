/*
 * Holds a call queued until the first resolution, together with the channel it belongs to, and
 * hands it back to that channel's executor to replay.
 */
package unnamed;

/** A call waiting for the first resolution. */
public final class PendingCall {
    public final SelectorChannel realChannel;
    public final ContextTask task;

    public PendingCall(SelectorChannel realChannel, ContextTask task) {
        this.realChannel = realChannel;
        this.task = task;
    }

    public void reprocess() {
        realChannel.channel.executor.execute(new TaskRunner(13, task, this));
    }
}
