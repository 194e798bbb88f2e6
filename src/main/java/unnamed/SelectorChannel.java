/*
 * Holds the channel's current ConfigSelector, starting at the shared pending placeholder, and
 * replays the waiting calls once a real selector replaces it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public final class SelectorChannel {
    public final ChannelImpl channel;
    /**
     * INITIAL_PENDING_SELECTOR means no resolution has chosen a selector yet, and calls are queued
     * while it is set.
     */
    public final AtomicReference<ConfigSelector> configSelector =
            new AtomicReference<>(ChannelImpl.INITIAL_PENDING_SELECTOR);

    public SelectorChannel(ChannelImpl channel) {
        this.channel = channel;
    }

    /** Leaving the initial pending selector reprocesses every pending call. */
    public void updateConfigSelector(ConfigSelector selector) {
        // getAndSet makes the swap atomic, so only the caller that replaces the placeholder sees
        // it as previous and replays the calls; null also counts as a real selector here.
        ConfigSelector previous = configSelector.getAndSet(selector);
        if (previous == ChannelImpl.INITIAL_PENDING_SELECTOR && selector != previous && channel.pendingCalls != null) {
            // a copy: a reprocessed call removes itself from pendingCalls
            for (Object call : new ArrayList<>(channel.pendingCalls)) {
                ((PendingCall) call).reprocess();
            }
        }
    }
}
