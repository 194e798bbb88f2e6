/*
 * Holds one channel's shared state: its balancer helper, resolver, last service config, pending
 * calls and in-use tracking, plus a SelectorChannel built from this instance.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

/** A channel's resolution state. lbHelper and nameResolver are set by whoever builds it. */
public final class ChannelImpl {
    public static final Logger logger = Logger.getLogger(ChannelImpl.class.getName());
    public static final ConfigSelector INITIAL_PENDING_SELECTOR = new ConfigSelector(null);
    public static final ServiceConfig EMPTY_SERVICE_CONFIG = new ServiceConfig(null, null, null, null);
    public final Object logId;
    public final SelectorChannel realChannel;
    /** 2 after a resolved address, 3 after a failure. */
    public int lastResolutionState;
    public final ChannelLogger channelLogger = new ChannelLogger();
    public BalancerHelper lbHelper;
    public RetryingResolver nameResolver;
    public boolean lookUpServiceConfig = true;
    public boolean serviceConfigUpdated;
    /**
     * Starts at the shared EMPTY_SERVICE_CONFIG instance rather than null.
     */
    public ServiceConfig lastServiceConfig = EMPTY_SERVICE_CONFIG;
    public final TransportProvider callTransports = new TransportProvider();
    /**
     * Null until a call is queued; CallTask removes replayed calls and sets it back to null once
     * it is empty.
     */
    public LinkedHashSet pendingCalls;
    public final InUseAggregator inUseStateAggregator = new InUseAggregator();
    /**
     * A plain Object, so InUseAggregator tracks it by identity and no other object can match it.
     */
    public final Object pendingCallsInUseObject = new Object();
    public final Executor executor;

    public ChannelImpl(Object logId, Executor executor) {
        this.logId = logId;
        this.executor = executor;
        // Assigned last, after logId and executor are set, since it receives this channel.
        this.realChannel = new SelectorChannel(this);
    }
}
