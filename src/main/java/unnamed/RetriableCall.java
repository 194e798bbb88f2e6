/*
 * Sends one call as several hedged substreams. Operations made before a winner exists are buffered
 * as ValueConsumers, and each new substream replays that buffer through drain before it counts as
 * caught up. All shared state is one immutable RetryState in a volatile field, replaced whole
 * under lock, so a reader can take a snapshot without locking. createSubstream makes a stream from
 * the factory only while the call is live and undecided. drain then either adds the substream to
 * drainedSubstreams or cancels it once another substream has won or the call is cancelled.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.IntFunction;

/** A call sent as hedged attempts; state changes happen under lock. */
public final class RetriableCall {
    /**
     * Guards every replacement of state; reading the volatile field by itself needs no lock.
     */
    public final Object lock = new Object();
    /**
     * Starts with an empty buffer, empty drained and hedge lists, no winner, all flags false and
     * no hedging attempts.
     */
    public volatile RetryState state = new RetryState(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), null,
            false, false, false, 0);
    public Throttle throttle;
    public CancelHandle hedgingFuture;
    public final ScheduledExecutorService scheduledExecutor;
    public final HedgingPolicy hedgingPolicy;
    public final Executor callExecutor;
    public final CallListener masterListener;
    public final IntFunction<CallStream> streamFactory;

    public RetriableCall(ScheduledExecutorService scheduledExecutor, HedgingPolicy hedgingPolicy,
            Executor callExecutor, CallListener masterListener, IntFunction<CallStream> streamFactory,
            Throttle throttle) {
        this.scheduledExecutor = scheduledExecutor;
        this.hedgingPolicy = hedgingPolicy;
        this.callExecutor = callExecutor;
        this.masterListener = masterListener;
        this.streamFactory = streamFactory;
        this.throttle = throttle;
    }

    /**
     * More hedging is possible only while no substream has won, hedging isn't frozen and attempts
     * are below maxAttempts; with maxAttempts 3, counts 0 to 2 allow another attempt and a count
     * of 3 does not.
     */
    public boolean hasPotentialHedging(RetryState s) {
        return s.winningSubstream == null && !s.hedgingFrozen && s.hedgingAttemptCount < hedgingPolicy.maxAttempts;
    }

    /**
     * Reads a snapshot without taking lock and returns null instead of a stream once the call is
     * cancelled or decided; previousAttempts goes straight to the stream factory.
     */
    public Substream createSubstream(int previousAttempts, boolean transparentRetry) {
        RetryState s = state;
        if (s.cancelled || s.winningSubstream != null) {
            return null;
        }
        return new Substream(streamFactory.apply(previousAttempts));
    }

    /** Replays the buffer on the substream, then records it as drained; cancels it if it can no longer win. */
    public void drain(Substream substream) {
        // Counts the buffer entries already replayed to this substream and is kept across lock
        // releases.
        int index = 0;
        while (true) {
            ValueConsumer next;
            // Each entry is fetched under lock but run outside it, so consumers run without
            // holding lock and other threads can append or pick a winner in the meantime.
            synchronized (lock) {
                RetryState s = state;
                // A substream that is itself the winner keeps draining; only a different winner or
                // cancellation stops it.
                if (s.cancelled || s.winningSubstream != null && s.winningSubstream != substream) {
                    break;
                }
                // entries added while replaying are picked up here
                if (index == s.buffer.size()) {
                    // Copy-on-write, so readers holding the old snapshot still see its collection
                    // unchanged.
                    Collection<Substream> drained = new ArrayList<>(s.drainedSubstreams);
                    drained.add(substream);
                    state = new RetryState(s.buffer, drained, s.activeHedges, s.winningSubstream, s.cancelled,
                            s.passThrough, s.hedgingFrozen, s.hedgingAttemptCount);
                    return;
                }
                next = s.buffer.get(index++);
            }
            next.accept(substream);
        }
        // Reached only through the break: the substream can no longer win, so its stream is
        // cancelled with CANCELLED.
        substream.stream.cancel(CallStatus.CANCELLED);
    }
}
