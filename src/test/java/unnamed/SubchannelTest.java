/*
 * Tests InternalSubchannel over the address groups [a, b] and [c]. The factory records each
 * address it connects to and returns a transport that records the status it is shut down with. The
 * timer records each job and its requested delay but defers the real run by a day, so tests run
 * jobs by hand. All subchannel work goes through sync, and position() reads the current group and
 * address indexes.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.CallStatus.*;
import static unnamed.ConnectivityState.*;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Function;
import org.junit.After;
import org.junit.Test;

public class SubchannelTest {
    SocketAddress a = new InetSocketAddress(1), b = new InetSocketAddress(2), c = new InetSocketAddress(3);
    List<SocketAddress> started = new ArrayList<>();
    Map<SocketAddress, CallStatus> shut = new HashMap<>();
    Function<SocketAddress, ManagedTransport> factory = x -> {
        started.add(x);
        return s -> shut.put(x, s);
    };
    List<Runnable> jobs = new ArrayList<>();
    List<Long> delays = new ArrayList<>();
    ScheduledThreadPoolExecutor timer = new ScheduledThreadPoolExecutor(1) {
        public ScheduledFuture<?> schedule(Runnable r, long d, TimeUnit u) {
            jobs.add(r);
            delays.add(u.toNanos(d));
            return super.schedule(r, 1, TimeUnit.DAYS);
        }
    };
    SyncContext sync = new SyncContext();
    InternalSubchannel sub = new InternalSubchannel(List.of(group(a, b), group(c)), factory, sync, timer);

    @After
    public void stopTimer() {
        timer.shutdownNow();
    }

    static AddressGroup group(SocketAddress... s) {
        return new AddressGroup(List.of(s));
    }

    void update(AddressGroup... g) {
        sync.execute(new TaskRunner(7, List.of(g), sub));
    }

    void close(ManagedTransport t, CallStatus s) {
        CancelHandle l = new CancelHandle(sub);
        l.owner = sub;
        l.target = t;
        sync.execute(new TaskRunner(8, s, l));
    }

    List<Integer> position() {
        return List.of(sub.addressIndex.groupPos, sub.addressIndex.addressPos);
    }

    ManagedTransport ready() {
        sync.execute(new SubchannelTask(sub, 0));
        sub.activeTransport = sub.pendingTransport;
        sub.stateInfo = new StateInfo(READY, OK);
        return sub.activeTransport;
    }

    @Test
    public void addressUpdateWhileReadyKeepsListedAddressAndShutsRemovedOneAfterFiveSeconds() {
        ManagedTransport first = ready();
        // a stays listed, now second in the second group, so the transport is kept and the
        // position becomes [1, 1]. Dropping a next sends the subchannel IDLE, parks the transport
        // in shutdownDueToUpdateTransport and schedules its shutdown 5 seconds out without
        // shutting it yet.
        update(group(c), group(b, a));
        assertEquals(List.of(1, 1), position());
        update(group(c));
        assertEquals(IDLE, sub.stateInfo.state);
        assertNull(sub.activeTransport);
        assertSame(first, sub.shutdownDueToUpdateTransport);
        assertEquals(List.of(5_000_000_000L), delays);
        assertTrue(shut.isEmpty());
        // The next connection goes to c, the first address of the new list. Removing c while the
        // earlier shutdown is still pending shuts a at once with UNAVAILABLE and parks c instead.
        // The first timer job then leaves c alone, and only the second job shuts it.
        ManagedTransport second = ready();
        update(group(b));
        assertEquals("UNAVAILABLE", shut.get(a).code);
        assertSame(second, sub.shutdownDueToUpdateTransport);
        jobs.get(0).run();
        assertNull(shut.get(c));
        jobs.get(1).run();
        assertEquals("UNAVAILABLE", shut.get(c).code);
    }

    @Test
    public void addressUpdateWhileConnectingKeepsListedAddressOrRestartsAtFirstNewAddress() {
        sync.execute(new SubchannelTask(sub, 0));
        update(group(c), group(b, a));
        assertEquals(List.of(1, 1), position());
        assertTrue(shut.isEmpty());
        // While still connecting, losing a shuts its pending transport at once, with no
        // five-second delay, and connecting restarts at b, the first address of the new list.
        update(group(b), group(c));
        assertEquals("UNAVAILABLE", shut.get(a).code);
        assertEquals(List.of(a, b), started);
    }

    @Test
    public void pendingTransportClosingTriesEachAddressThenFailsAndReconnectsAfterBackoff() throws Exception {
        sync.execute(new SubchannelTask(sub, 0));
        // The sleep makes the time spent connecting measurable. The reconnect delay is the 1 s
        // backoff less that time, so 20 ms of connecting gives about 980 ms, which stays at or
        // below 990 ms.
        Thread.sleep(20);
        close(sub.pendingTransport, UNAVAILABLE);
        close(sub.pendingTransport, UNAVAILABLE);
        assertEquals(List.of(a, b, c), started);
        CallStatus down = UNAVAILABLE.withDescription("down");
        // The third failure exhausts a, b and c. The subchannel therefore enters TRANSIENT_FAILURE
        // with that exact status and schedules a reconnect; running the reconnect starts again at
        // a.
        close(sub.pendingTransport, down);
        assertEquals(TRANSIENT_FAILURE, sub.stateInfo.state);
        assertSame(down, sub.stateInfo.status);
        long d = delays.get(0);
        assertTrue(d <= 990_000_000L && d >= 1_000_000_000L - sub.connectingTimer.elapsedNanos());
        jobs.get(0).run();
        assertEquals(CONNECTING, sub.stateInfo.state);
        assertEquals(List.of(a, b, c, a), started);
    }

    @Test
    public void transportClosingIsIgnoredWhenShutdownAndMakesReadySubchannelIdle() {
        ManagedTransport t = ready();
        // In SHUTDOWN, a closing transport is ignored. Once READY, the same close clears
        // activeTransport and moves the subchannel to IDLE.
        sub.stateInfo = new StateInfo(SHUTDOWN, OK);
        close(t, UNAVAILABLE);
        assertSame(t, sub.activeTransport);
        sub.stateInfo = new StateInfo(READY, OK);
        close(t, UNAVAILABLE);
        assertNull(sub.activeTransport);
        assertEquals(IDLE, sub.stateInfo.state);
    }

    @Test
    public void transportClosingRejectsOkStatusPendingReconnectAndWrongState() {
        sync.execute(new SubchannelTask(sub, 0));
        // Each check first starts a fresh connection. Closing is then rejected with an OK status,
        // while a reconnect task is pending, or outside CONNECTING.
        sub.addressIndex.groupPos = 1;
        assertEquals("The error status must not be OK", assertThrows(IllegalArgumentException.class,
                () -> close(sub.pendingTransport, OK)).getMessage());
        sync.execute(new SubchannelTask(sub, 0));
        sub.addressIndex.groupPos = 1;
        sub.reconnectTask = new CancelHandle(sub);
        assertThrows(IllegalStateException.class, () -> close(sub.pendingTransport, UNAVAILABLE));
        sync.execute(new SubchannelTask(sub, 0));
        sub.stateInfo = new StateInfo(IDLE, OK);
        assertEquals("Expected state is CONNECTING, actual state is IDLE", assertThrows(IllegalStateException.class,
                () -> close(sub.pendingTransport, UNAVAILABLE)).getMessage());
    }
}
