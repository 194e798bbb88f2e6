/*
 * Drives a channel's handling of name resolution through TaskRunner kinds: 10 for errors, 11 for
 * results, 12 to start a call and 13 to replay one. A fake timer records each retry and its delay
 * without running it, the resolver counts re-resolutions, and a recording balancer captures
 * whatever it is handed. Each test can then check the balancer's input, the installed config
 * selector, the pending calls, the logs and the retries.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.CallStatus.*;

import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;

public class ChannelResolutionTest {
    Runnable due;
    long delay;
    int resolves, ran;
    CallStatus answer = OK;
    ResolvedAddresses accepted;
    List<Object> got = new ArrayList<>(), logs = new ArrayList<>();
    SyncContext sync = new SyncContext();
    ChannelImpl channel = new ChannelImpl("c", Runnable::run);
    BalancerHelper helper = new BalancerHelper(channel);
    BalancerRegistry registry = new BalancerRegistry();
    RetryScheduler scheduler = new RetryScheduler(sync, new ScheduledThreadPoolExecutor(1) {
        // Returns null and keeps only the latest task and its delay in milliseconds; nothing runs
        // until a test calls due.
        public ScheduledFuture<?> schedule(Runnable r, long d, TimeUnit u) { due = r; delay = u.toMillis(d); return null; }
    });
    /**
     * resolves counts how often a retry actually resolves again.
     */
    RetryingResolver resolver = new RetryingResolver(scheduler, () -> resolves++);
    ResolverListener listener = new ResolverListener(channel, helper, resolver);
    BalancerProvider provider = new BalancerProvider() {
        public String policyName() { return "rr"; }
        public Balancer newBalancer(BalancerHelper h) {
            return new Balancer() {
                // Records the addresses and replies with answer; the tests show that answering
                // UNAVAILABLE leads to a retry being scheduled.
                public CallStatus acceptResolvedAddresses(ResolvedAddresses a) { got.add(accepted = a); return answer; }
                public void handleNameResolutionError(CallStatus e) { got.add(e); }
                public void shutdown() {}
            };
        }
    };
    /**
     * The non-empty method configs make defaultSelector non-null, and the throttle starts with
     * 3000 tokens.
     */
    ServiceConfig config = new ServiceConfig(Map.of("m", 1), new Throttle(3), Map.of("h", 1), new PolicySelection(provider, "cfg"));

    {
        helper.autoBalancer = new AutoBalancer(helper, registry, "pick_first");
        channel.lbHelper = helper;
        channel.nameResolver = resolver;
        // The filters record every message and return true, so the records are still logged.
        ChannelImpl.logger.setFilter(r -> logs.add(r.getMessage()));
        ChannelLogger.logger.setFilter(r -> logs.add(r.getMessage()));
    }

    void resolve(Object parsed, Object selector) {
        var data = new IdentityHashMap();
        data.put(RetryingResolver.LISTENER_KEY, new ResolutionListener(resolver));
        data.put(ConfigSelector.KEY, selector);
        // Two addresses, with attributes carrying the listener and the selector; a null parsed
        // config becomes an UNAVAILABLE error.
        sync.execute(new TaskRunner(11, new ResolutionResult(List.of(new InetSocketAddress(1), new InetSocketAddress(2)),
                new AttributeSet(data), new ConfigOrError(parsed, parsed == null ? UNAVAILABLE : null)), listener));
    }

    PendingCall queueCall() {
        var call = new PendingCall(channel.realChannel, () -> ran++);
        // Kind 12 queues the call while the selector is pending and otherwise runs it.
        new TaskRunner(12, call, channel.realChannel).run();
        return call;
    }

    @Test
    public void failedResolutionReleasesCallsAndReachesCurrentBalancer() {
        helper.autoBalancer.delegate = provider.newBalancer(helper);
        queueCall();
        // An error before any selector sets the selector to null, which releases the queued call
        // at once, and lastResolutionState becomes 3.
        sync.execute(new TaskRunner(10, UNAVAILABLE, listener));
        assertNull(channel.realChannel.configSelector.get());
        assertEquals(1, ran);
        assertEquals(3, channel.lastResolutionState);
        // A new helper makes the old balancer stale, so the second error logs its warning but
        // doesn't reach that balancer.
        channel.lbHelper = new BalancerHelper(channel);
        listener.handleErrorInSyncContext(UNAVAILABLE);
        assertEquals(List.of(UNAVAILABLE), got);
        var warning = "[{0}] Failed to resolve name. status={1}";
        // Both errors log the warning, and only the error that reached the balancer also logs the
        // failure message.
        assertEquals(List.of(warning, "Failed to resolve name: " + UNAVAILABLE, warning), logs);
    }

    @Test
    public void resultReachesBalancerAndDrivesRetries() {
        var selector = new ConfigSelector(null);
        // The balancer rejects these addresses, which schedules a retry.
        answer = UNAVAILABLE;
        resolve(config, selector);
        assertEquals(2, accepted.addresses.size());
        assertEquals("cfg", accepted.config);
        // The selector attribute is removed before the balancer sees the attributes, and the
        // health-check map is added to them.
        assertFalse(accepted.attributes.data.containsKey(ConfigSelector.KEY));
        assertEquals(Map.of("h", 1), accepted.attributes.data.get(Balancer.HEALTH_CHECK_KEY));
        assertSame(selector, channel.realChannel.configSelector.get());
        assertEquals(ConnectivityState.CONNECTING, helper.state);
        assertTrue(helper.picker instanceof IndexedPicker);
        assertSame(config.retryThrottling, channel.callTransports.throttle);
        // The first retry is delayed by 1000 ms.
        assertEquals(1000, delay);
        answer = OK;
        resolve(config, null);
        due.run();
        // A successful resolution cancels the pending retry, so running it resolves nothing.
        assertEquals(0, resolves);
        answer = UNAVAILABLE;
        resolve(config, null);
        assertEquals(1000, delay);
        due.run();
        // A new rejection schedules a fresh 1000 ms retry, and that one resolves once.
        assertEquals(1, resolves);
    }

    @Test
    public void resolutionResultConfigBranches() {
        // A null result for a listener with no resolver is ignored, so lastResolutionState stays
        // 0.
        new TaskRunner(11, null, new ResolverListener(channel, helper, null)).run();
        assertEquals(0, channel.lastResolutionState);
        resolve(null, null);
        // An unparsable config sets the state to 3 and schedules a retry.
        assertEquals(3, channel.lastResolutionState);
        assertEquals(1000, delay);
        resolve(config, null);
        resolve(null, null);
        // A later error keeps the last good config.
        assertSame(config, channel.lastServiceConfig);
        channel.lookUpServiceConfig = false;
        registry.providers.put("pick_first", provider);
        resolve(config, new ConfigSelector(null));
        // With lookUpServiceConfig off, the resolver's selector isn't installed and no
        // health-check map is attached.
        assertNull(channel.realChannel.configSelector.get());
        assertFalse(accepted.attributes.data.containsKey(Balancer.HEALTH_CHECK_KEY));
    }

    @Test
    public void missingDefaultPolicyFailsWithoutRetry() {
        resolve(config, null);
        resolve(ChannelImpl.EMPTY_SERVICE_CONFIG, null);
        // Switching to the empty config falls back to pick_first, which isn't registered here.
        assertEquals(ConnectivityState.TRANSIENT_FAILURE, helper.state);
        assertEquals(INTERNAL.withDescription("Trying to load 'pick_first' because using default policy, but it's unavailable")
                .toString(), ((FailingPicker) helper.picker).status.toString());
        assertTrue(helper.autoBalancer.delegate instanceof NoopBalancer);
        // A missing default policy installs a noop balancer and schedules no retry.
        assertNull(due);
    }

    @Test
    public void callsQueueOnlyWhileSelectorIsPending() {
        queueCall();
        assertEquals(1, channel.pendingCalls.size());
        // The queued call marks the channel as in use through pendingCallsInUseObject.
        assertEquals(Set.of(channel.pendingCallsInUseObject), channel.inUseStateAggregator.inUseObjects);
        channel.realChannel.configSelector.set(null);
        queueCall();
        assertEquals(1, ran);
        // Once the selector is no longer pending, new calls run immediately instead of being
        // queued.
        assertEquals(1, channel.pendingCalls.size());
    }

    @Test
    public void replayedCallsLeaveThePendingSet() {
        PendingCall first = queueCall(), second = queueCall();
        new TaskRunner(13, first.task, first).run();
        assertEquals(1, ran);
        // Replaying a call removes only that call from the pending set.
        assertEquals(Set.of(second), channel.pendingCalls);
        new TaskRunner(13, second.task, second).run();
        assertNull(channel.pendingCalls);
        // Replaying the last call drops the set to null and clears the in-use mark.
        assertTrue(channel.inUseStateAggregator.inUseObjects.isEmpty());
    }
}
