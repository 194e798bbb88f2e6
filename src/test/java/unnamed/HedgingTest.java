/*
 * Exercises RetriableCall's hedging rounds. The scheduler logs each task and its delay in
 * nanoseconds, then still hands the task to the real pool. The stream factory logs into events the
 * attempt number it is given, plus each stream's start listener and cancel status. DELAY is one
 * hour, so the pool never fires a round during a test; tests run a captured task themselves, and
 * shutdownNow then drops the queued originals.
 */
package unnamed;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import java.util.*;
import java.util.concurrent.*;
import org.junit.After;
import org.junit.Test;

public class HedgingTest {
    static final long DELAY = TimeUnit.HOURS.toNanos(1);
    final List<Object> events = new ArrayList<>(), heard = new ArrayList<>(), delays = new ArrayList<>(),
            scheduled = new ArrayList<>();
    final ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1) {
        public ScheduledFuture<?> schedule(Runnable task, long delay, TimeUnit unit) {
            scheduled.add(task);
            delays.add(unit.toNanos(delay));
            return super.schedule(task, delay, unit);
        }
    };
    final CallListener listener = new CallListener() {
        public void onHeaders(HeaderSet headers) { heard.add(headers); }
        public void onMessages(ByteSource messages) { heard.add(messages); }
    };
    final RetriableCall call = call(3, null);

    @After
    public void stopScheduler() { scheduler.shutdownNow(); }

    RetriableCall call(int maxAttempts, Throttle throttle) {
        return new RetriableCall(scheduler, new HedgingPolicy(maxAttempts, DELAY), Runnable::run, listener, attempts -> {
            events.add(attempts);
            return new CallStream() {
                public void start(MultiPair streamListener) { events.add(streamListener); }
                public void cancel(CallStatus status) { events.add(status); }
            };
        }, throttle);
    }

    void round(RetriableCall call) {
        new TaskRunner(call, new CancelHandle(call.lock), 20, false).run();
    }

    static RetryState state(Substream winner, boolean cancelled) {
        return new RetryState(List.of(), List.of(), List.of(), winner, cancelled, false, false, 0);
    }

    MultiPair substreamListener() {
        return new MultiPair(28, call, call.createSubstream(0, false));
    }

    @Test
    public void hedgingRoundCreatesSubstreamWithAttemptCountAndRunsIt() {
        round(call);
        round(call);
        assertEquals(List.of(0, 1), events);
        assertEquals(2, call.state.activeHedges.size());
    }

    @Test
    public void hedgingRoundDoesNothingOnceCallIsCancelledOrWon() {
        // Covers both stopping cases: cancelled with no winner, and not cancelled but already won.
        // In each, the round must keep the very same state object and must neither create a stream
        // nor schedule anything.
        for (RetryState state : List.of(state(null, true), state(new Substream(null), false))) {
            call.state = state;
            round(call);
            assertSame(state, call.state);
            assertEquals(List.of(), events);
            assertEquals(List.of(), scheduled);
        }
    }

    @Test
    public void hedgeJoinsActiveHedgesSchedulesNextRoundAndReplaysBuffer() {
        // Buffered entries are replayed in order onto the new substream after the factory call.
        // events::add logs the substream itself and the second entry logs "second", giving [0,
        // substream, "second"].
        call.state.buffer.add(events::add);
        call.state.buffer.add(substream -> events.add("second"));
        round(call);
        Substream substream = call.state.activeHedges.iterator().next();
        assertEquals(List.of(0, substream, "second"), events);
        assertTrue(call.state.drainedSubstreams.contains(substream));
        assertEquals(1, call.state.hedgingAttemptCount);
        assertNotNull(call.hedgingFuture);
        // The next round is scheduled DELAY ahead. Running the captured task by hand performs that
        // round and raises the count from 1 to 2.
        assertEquals(List.of(DELAY), delays);
        ((Runnable) scheduled.get(0)).run();
        assertEquals(2, call.state.hedgingAttemptCount);
    }

    @Test
    public void hedgingGoesOnAboveThrottleThresholdAndFreezesAtItOrAtMaxAttempts() {
        Throttle throttle = new Throttle(10);
        // With maxAttempts 2, the first round makes attempt 1 and the scheduled second round
        // reaches the limit. With the throttle, tokens at threshold + 1 let the first round go on,
        // and tokens equal to the threshold freeze the second. Either way the call freezes, clears
        // hedgingFuture and schedules nothing more. remove(0) keeps each call's task out of the
        // next iteration.
        for (RetriableCall call : List.of(call(2, null), call(3, throttle))) {
            throttle.tokenCount.set(throttle.threshold + 1);
            round(call);
            throttle.tokenCount.set(throttle.threshold);
            ((Runnable) scheduled.remove(0)).run();
            assertTrue(call.state.hedgingFrozen);
            assertNull(call.hedgingFuture);
            assertEquals(List.of(), scheduled);
        }
    }

    @Test
    public void cancelledRoundStartsSubstreamAndCancelsItAsUnneeded() {
        round(call);
        // Even with the future cancelled, the scheduled round still builds a stream. It is started
        // (events[2], kind 28 with the call) and then cancelled as CANCELLED "Unneeded hedging"
        // (events[3]), while state stays the same object and no further round is scheduled.
        call.hedgingFuture.cancel();
        RetryState state = call.state;
        ((Runnable) scheduled.get(0)).run();
        MultiPair started = (MultiPair) events.get(2);
        CallStatus status = (CallStatus) events.get(3);
        assertEquals(List.of(28, call, "CANCELLED", "Unneeded hedging"),
                List.of(started.kind, started.right, status.code, status.description));
        assertSame(state, call.state);
        assertEquals(1, scheduled.size());
    }

    @Test
    public void substreamHeadersReachMasterListener() {
        HeaderSet headers = new HeaderSet();
        new TaskRunner(21, headers, substreamListener()).run();
        assertEquals(List.of(headers), heard);
    }

    @Test
    public void substreamMessagesReachMasterListener() {
        ByteSource messages = new ByteSource(ByteBuffer.allocate(1));
        new TaskRunner(22, messages, substreamListener()).run();
        assertEquals(List.of(messages), heard);
    }
}
