/*
 * A snapshot of a hedged call's progress: the buffered operations, the substreams caught up on
 * them, the active hedges, the winner and three flags. RetriableCall swaps in a new instance under
 * its lock instead of changing an existing one, so every reader keeps a consistent view.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** An immutable snapshot of a retriable call; changes make a copy. */
public final class RetryState {
    public final List<ValueConsumer> buffer;
    public final Collection<Substream> drainedSubstreams;
    public final Collection<Substream> activeHedges;
    public final Substream winningSubstream;
    public final boolean cancelled;
    public final boolean passThrough;
    public final boolean hedgingFrozen;
    public final int hedgingAttemptCount;

    public RetryState(List<ValueConsumer> buffer, Collection<Substream> drainedSubstreams,
            Collection<Substream> activeHedges, Substream winningSubstream, boolean cancelled, boolean passThrough,
            boolean hedgingFrozen, int hedgingAttemptCount) {
        // Collections are stored as given, not copied, so a caller must not change a list after
        // passing it in.
        this.buffer = buffer;
        this.drainedSubstreams = drainedSubstreams;
        this.activeHedges = activeHedges;
        this.winningSubstream = winningSubstream;
        this.cancelled = cancelled;
        this.passThrough = passThrough;
        this.hedgingFrozen = hedgingFrozen;
        this.hedgingAttemptCount = hedgingAttemptCount;
    }

    public RetryState addActiveHedge(Substream substream) {
        // Only activeHedges is copied; the buffer and drainedSubstreams stay shared with this
        // snapshot.
        Collection<Substream> hedges = new ArrayList<>(activeHedges);
        hedges.add(substream);
        // Adding a hedge also counts an attempt: a count of 1 becomes 2 in the copy, and
        // hasPotentialHedging compares that count with maxAttempts.
        return new RetryState(buffer, drainedSubstreams, hedges, winningSubstream, cancelled, passThrough,
                hedgingFrozen, hedgingAttemptCount + 1);
    }
}
