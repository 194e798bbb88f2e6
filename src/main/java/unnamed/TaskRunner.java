/*
 * Packs many small, unrelated jobs into one Runnable. The taskKind fixed at construction picks a
 * branch in run(), and the two Object slots first and second carry that branch's inputs, cast to
 * whatever types the branch expects. Branches cover draining a serial queue, hedged retry
 * attempts, subchannel address updates and reconnect backoff, name-resolution results fed to a
 * load balancer, loader result delivery, session and internal-event delivery through Bugsnag,
 * database pruning, and settling a swiped view. Several branches hand a new TaskRunner or
 * themselves to an executor: kind 20 creates a kind 19 runner for each hedge, runHedge schedules
 * the next kind 20, and kinds 9 and 27 re-dispatch themselves.
 */
package unnamed;

import android.os.StrictMode;
import android.util.Log;
import android.view.View;

import com.bugsnag.android.DefaultDelivery;
import com.bugsnag.android.DeliveryStatus;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.io.File;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.logging.Level;

/**
 * The kind and second are final. Only first can change, and kinds 9 and 23 use it to hold the task
 * currently being run.
 */
public final class TaskRunner implements Runnable {
    /**
     * Selects the branch that run() executes. Values 0 through 28 each have a case; any other
     * value falls to the default branch, which treats first as a task completion and second as a
     * Callable.
     */
    public final int taskKind;
    /**
     * Primary payload for most kinds. It is kept mutable so a draining worker can record its
     * current task for toString and clear it after each run.
     */
    public Object first;
    /**
     * Usually the owner object the branch acts on, such as an executor, a retriable call, a
     * subchannel, a channel listener or a loader.
     */
    public final Object second;

    /**
     * Builds a kind-16 runner that prunes work records through workRuntime's database and reports
     * the outcome on a new OperationResult held in second.
     */
    public TaskRunner(WorkRuntime workRuntime) {
        this.taskKind = 16;
        this.first = workRuntime;
        this.second = new OperationResult(1);
    }

    /**
     * Kind 19 body. second is the kind-20 runner that created this one, and first is the new hedge
     * substream. Under the call's lock it either registers the substream as an active hedge and
     * decides whether to arm another hedge timer, or, if the outer runner's CancelHandle was
     * already cancelled, leaves cancelled true. Stream starts, cancels, timer scheduling and drain
     * all happen after the lock is released.
     */
    private final void runHedge() {
        boolean cancelled;
        CancelHandle hedgingFuture;
        TaskRunner outer = (TaskRunner) this.second;
        RetriableCall call = (RetriableCall) outer.second;
        synchronized (call.lock) {
            // Starts pessimistic and is cleared only when the hedge timer was still live, so a
            // cancelled timer falls through to the cancel path below.
            cancelled = true;
            hedgingFuture = null;
            if (!((CancelHandle) outer.first).cancelled) {
                call.state = call.state.addActiveHedge((Substream) this.first);
                boolean hedge = false;
                // hasPotentialHedging is checked against the state just updated with this hedge,
                // not the state from before the lock was taken.
                if (call.hasPotentialHedging(call.state)) {
                    Throttle throttle = call.throttle;
                    // hedging is only allowed while the throttle is above its threshold
                    if (throttle == null || throttle.tokenCount.get() > throttle.threshold) {
                        hedge = true;
                    }
                }
                // The new CancelHandle shares the call lock and is stored on the call before its
                // timer exists; setFuture attaches the scheduled timer once the lock is released.
                if (hedge) {
                    hedgingFuture = new CancelHandle(call.lock);
                    call.hedgingFuture = hedgingFuture;
                } else {
                    // When no further hedge is allowed, the state is replaced by a copy with the
                    // true argument freezing hedging, and an already frozen state is kept
                    // unchanged; either way the call no longer points at a hedging future.
                    RetryState state = call.state;
                    call.state = !state.hedgingFrozen
                            ? new RetryState(state.buffer, state.drainedSubstreams, state.activeHedges,
                                    state.winningSubstream, state.cancelled, state.passThrough, true,
                                    state.hedgingAttemptCount)
                            : state;
                    call.hedgingFuture = null;
                }
                cancelled = false;
            }
        }
        // The timer was cancelled before this ran. The substream is started with a listener built
        // from the call and substream, then cancelled with a CANCELLED status described as
        // unneeded hedging, and it is never drained into the call.
        if (cancelled) {
            Substream substream = (Substream) this.first;
            substream.stream.start(new MultiPair(28, call, substream));
            ((Substream) this.first).stream.cancel(CallStatus.CANCELLED.withDescription("Unneeded hedging"));
            return;
        }
        if (hedgingFuture != null) {
            // The next hedge fires after hedgingDelayNanos as a kind-20 runner carrying the call
            // and this handle; cancelling the handle makes that runner's kind-19 child take the
            // cancel path.
            hedgingFuture.setFuture(call.scheduledExecutor.schedule(new TaskRunner(call, hedgingFuture, 20, false),
                    call.hedgingPolicy.hedgingDelayNanos, TimeUnit.NANOSECONDS));
        }
        // Reached only on the non-cancelled path, outside the lock, after the next timer (if any)
        // has been armed.
        call.drain((Substream) this.first);
    }

    /**
     * Kind 25 body. Runs the Runnable in second and then releases the ReleaseHandle in first under
     * the handle's lock, on both the normal and the failing path. If run throws, release still
     * happens first and the throwable is then rethrown.
     */
    private final void runAndRelease() {
        try {
            ((Runnable) this.second).run();
        } catch (Throwable th) {
            synchronized (((ReleaseHandle) this.first).lock) {
                ((ReleaseHandle) this.first).release();
                // Rethrown from inside the synchronized block; the monitor is exited as the
                // throwable leaves it.
                throw th;
            }
        }
        synchronized (((ReleaseHandle) this.first).lock) {
            ((ReleaseHandle) this.first).release();
        }
    }

    /**
     * Kind 26 body. first is the session and second the tracker. The session is delivered once:
     * DELIVERED is only logged, UNDELIVERED is written to the tracker's session store for a later
     * attempt, FAILURE is dropped with a warning, and any other status is ignored. Exceptions from
     * delivery or storage are logged and not propagated to the calling thread.
     */
    private final void trackSession() {
        SessionTracker tracker = (SessionTracker) this.second;
        Session session = (Session) this.first;
        ClientLogger logger = tracker.logger;
        try {
            logger.debug("SessionTracker#trackSessionIfNeeded() - attempting initial delivery");
            DeliveryStatus status = tracker.deliverSession(session);
            if (status == DeliveryStatus.DELIVERED) {
                logger.debug("Sent 1 new session to Bugsnag");
                return;
            }
            if (status == DeliveryStatus.UNDELIVERED) {
                logger.warn("Storing session payload for future delivery");
                tracker.sessionStore.get().write(session);
            } else if (status == DeliveryStatus.FAILURE) {
                logger.warn("Dropping invalid session tracking payload");
            }
        } catch (Exception e) {
            logger.warnWithCause("Session tracking payload failed", e);
        }
    }

    /**
     * Kind 28 body. first is a work spec id and second the dispatcher. The running worker's spec
     * is copied out under the processor lock, and that lock is released before the dispatcher lock
     * is taken, so the two are never held together. Only specs with constraints are tracked: each
     * is stored and a constraint watch job started, both keyed by its generational id.
     */
    private final void trackConstraints() {
        WorkProcessor processor = ((ForegroundDispatcher) this.second).workRuntime.processor;
        String workSpecId = (String) this.first;
        WorkSpec workSpec;
        synchronized (processor.lock) {
            WorkerHandle worker = processor.runningWorker(workSpecId);
            workSpec = worker != null ? worker.workSpec : null;
        }
        // A missing worker or a spec without constraints leaves the dispatcher untouched.
        if (workSpec != null && workSpec.hasConstraints()) {
            ForegroundDispatcher dispatcher = (ForegroundDispatcher) this.second;
            synchronized (dispatcher.lock) {
                dispatcher.workSpecsById.put(WorkSpecIds.generationalId(workSpec), workSpec);
                // The dispatcher itself is passed as the listener, with the task executor's
                // dispatcher as the context the watch runs in.
                WatchJob job = ConstraintWatch.listen(dispatcher.constraintsTracker, workSpec,
                        dispatcher.taskExecutor.dispatcher, dispatcher);
                dispatcher.trackedJobs.put(WorkSpecIds.generationalId(workSpec), job);
            }
        }
    }

    /**
     * Kind 23 worker loop over a SerialExecutor queue. It claims the executor by switching its
     * workerState to RUNNING, then repeatedly polls and runs one task at a time, holding the queue
     * lock only while polling so producers can enqueue while a task runs. It returns, setting
     * IDLE, once the queue is empty. RuntimeExceptions from a task are logged and the loop
     * continues; Errors escape to run(), which resets the state.
     */
    public void drainQueue() {
        boolean hasSetRunning = false;
        boolean interrupted = false;
        try {
            while (true) {
                SerialExecutor executor = (SerialExecutor) this.second;
                synchronized (executor.queue) {
                    // The claim is made once per call, counted in runCount; later iterations only
                    // poll.
                    if (!hasSetRunning) {
                        // another worker is already draining the queue
                        if (executor.workerState == 4) {
                            return;
                        }
                        executor.runCount += 1L;
                        executor.workerState = 4;
                        hasSetRunning = true;
                    }
                    // Storing the polled task in first, under the lock, lets toString report it as
                    // running.
                    this.first = executor.queue.poll();
                    if (this.first == null) {
                        // IDLE is set in the same locked step that finds the queue empty, so an
                        // enqueue after this point sees the worker as idle rather than running.
                        executor.workerState = 1;
                        return;
                    }
                }
                // Thread.interrupted clears the flag so one task's interrupt does not reach the
                // next task; ORing keeps a record that any interrupt happened.
                interrupted |= Thread.interrupted();
                try {
                    ((Runnable) this.first).run();
                } catch (RuntimeException e) {
                    // Errors are not caught here and propagate out of drainQueue to run().
                    SerialExecutor.log.log(Level.SEVERE, "Exception while executing runnable " + this.first, e);
                } finally {
                    // Cleared after each task so a finished task is no longer referenced or shown
                    // by toString.
                    this.first = null;
                }
            }
        } finally {
            // Restores the interrupt flag for the thread once the loop ends, including when an
            // Error leaves it.
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Dispatches on taskKind. Each case casts first and second to its own types, so a runner built
     * with arguments that do not match its kind fails with ClassCastException.
     */
    @Override
    public final void run() {
        switch (this.taskKind) {
            case 0: {
                // Kind 0: first is the React application context and second a Promise. The image
                // loader is initialized, then the promise resolves with a map holding maxDiskSize
                // and the size of the image cache directory only when maxDiskSize is non-negative;
                // otherwise it resolves with an empty map.
                ImageLoaderSetup.init((ReactApplicationContext) this.first);
                WritableMap map = Arguments.createMap();
                long maxDiskSize = DiskCacheInfo.maxDiskSize;
                if (maxDiskSize >= 0L) {
                    map.putDouble("maxDiskSize", maxDiskSize);
                    File cacheDir = ((ReactApplicationContext) this.first).getCacheDir();
                    map.putDouble("diskSize",
                            DiskCacheInfo.sizeOf(new File(cacheDir, "image_manager_disk_cache")));
                }
                ((Promise) this.second).resolve(map);
                return;
            }
            case 1: {
                // Kind 1 must run on the main thread, asserted before anything changes. It marks
                // the tracker as drawn, marks the listener in second done, removes the draw
                // listener in first from the view's tree observer and then clears the listener's
                // pending callbacks.
                DrawTracker tracker = DrawTracker.getInstance();
                MainThreadCheck.assertMainThread();
                tracker.drawn.set(true);
                FirstDrawListener listener = (FirstDrawListener) this.second;
                listener.state.done = true;
                View view = listener.view;
                view.getViewTreeObserver().removeOnDrawListener((FirstDrawListener) this.first);
                ((FirstDrawListener) this.second).state.callbacks.clear();
                return;
            }
            case 2:
                try {
                    try {
                        // Kind 2: second is the frame decoder and first a thread waiting for it.
                        // Full canvas bounds are computed only while fullRect is null: the first
                        // time, a duplicate of the loader's buffer rewound to position 0 is
                        // wrapped in a new reader; later calls reset the existing reader instead.
                        FrameSequenceDecoder decoder = (FrameSequenceDecoder) this.second;
                        if (decoder.fullRect == null) {
                            ReaderWrapper reader = decoder.reader;
                            if (reader == null) {
                                // duplicate shares the bytes but has its own position and limit,
                                // so rewinding it leaves the loader's buffer position untouched.
                                ByteBuffer buffer = decoder.loader.byteBuffer.duplicate();
                                buffer.position(0);
                                ByteSource source = new ByteSource(buffer);
                                ReaderWrapper wrapper = new ReaderWrapper();
                                wrapper.source = source;
                                decoder.reader = wrapper;
                            } else {
                                reader.reset();
                            }
                            decoder.initCanvasBounds(decoder.read(decoder.reader));
                        }
                    } catch (Exception | OutOfMemoryError th) {
                        // Any Exception or OutOfMemoryError leaves fullRect set to EMPTY_RECT, so
                        // it is non-null after a failure as well as after success.
                        th.printStackTrace();
                        ((FrameSequenceDecoder) this.second).fullRect = FrameSequenceDecoder.EMPTY_RECT;
                    }
                } finally {
                    // In finally, so the waiting thread is woken on every outcome, including
                    // throwables the catch above does not handle.
                    LockSupport.unpark((Thread) this.first);
                }
                return;
            case 3: {
                // Kind 3: first is a completed Future and second its callback. A future that is
                // both FailureAccessible and a BaseFuture holding a FailureValue is reported
                // straight from that value without calling get. Otherwise getDone extracts the
                // value, an ExecutionException is unwrapped to its cause, and any other throwable
                // goes to onFailure as it is.
                ResultCallback callback = (ResultCallback) this.second;
                Future future = (Future) this.first;
                // A FailureAccessible future that is not a BaseFuture, or holds no FailureValue,
                // leaves failure null and takes the normal get path.
                if (future instanceof FailureAccessible) {
                    Throwable failure = null;
                    if (future instanceof BaseFuture) {
                        Object value = ((BaseFuture) future).value;
                        if (value instanceof FailureValue) {
                            failure = ((FailureValue) value).exception;
                        }
                    }
                    if (failure != null) {
                        callback.onFailure(failure);
                        return;
                    }
                }
                Object result;
                try {
                    result = FutureValues.getDone(future);
                } catch (ExecutionException e) {
                    callback.onFailure(e.getCause());
                    return;
                } catch (Throwable th) {
                    callback.onFailure(th);
                    return;
                }
                // onSuccess runs outside the try, so an exception it throws is not turned into an
                // onFailure call.
                callback.onSuccess(result);
                return;
            }
            case 4: {
                // Kind 4 runs the Runnable in first on a thread from the factory in second. When
                // preventNetworkOperations is set, this thread's policy makes any network access
                // on it kill the process. Throwables from the task are logged at ERROR when that
                // tag is loggable and otherwise dropped, so they never leave this method.
                WorkerThreadFactory factory = (WorkerThreadFactory) this.second;
                if (factory.preventNetworkOperations) {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }
                try {
                    ((Runnable) this.first).run();
                } catch (Throwable th) {
                    if (Log.isLoggable("GlideExecutor", Log.ERROR)) {
                        Log.e("GlideExecutor", "Request threw uncaught throwable", th);
                    }
                }
                return;
            }
            case 5:
                ((CallbackHost) this.first).dispatchUpdate((UpdateEvent) this.second);
                return;
            case 6: {
                // Kind 6: first is an internal event payload and second the delegate that reports
                // it. Delivery parameters come back as a pair whose left is the endpoint and right
                // the header map; the map is marked as an internal error and loses its API key
                // header before delivery. Nothing is sent when the config has no delivery, and any
                // exception is logged and swallowed.
                EventPayload payload = (EventPayload) this.first;
                InternalReportDelegate delegate = (InternalReportDelegate) this.second;
                ClientLogger logger = delegate.logger;
                try {
                    logger.debug("InternalReportDelegate - sending internal event");
                    ClientConfig config = delegate.config;
                    DefaultDelivery delivery = config.delivery;
                    MultiPair params = config.deliveryParams(payload);
                    if (delivery != null) {
                        Map headers = (Map) params.right;
                        headers.put("Bugsnag-Internal-Error", "bugsnag-android");
                        headers.remove("Bugsnag-Api-Key");
                        delivery.deliver((String) params.left, payload.toByteArray(), PayloadIntegrity.compute(payload), headers);
                    }
                } catch (Exception e) {
                    logger.warnWithCause("Failed to report internal event to Bugsnag", e);
                }
                return;
            }
            case 7: {
                // Kind 7: first is a new list of address groups for the subchannel in second. When
                // the subchannel is READY or CONNECTING, the index is moved to where the current
                // address now sits, so the connection carries on. If that address is gone, a READY
                // transport is detached and the subchannel goes IDLE, while a CONNECTING attempt
                // is shut down and a new transport started from the reset index.
                InternalSubchannel subchannel = (InternalSubchannel) this.second;
                AddressIndex index = subchannel.addressIndex;
                // Read before the groups are replaced, since groupPos and addressPos still refer
                // to the old list.
                SocketAddress socketAddress = (SocketAddress) ((AddressGroup) index.groups.get(index.groupPos)).addresses
                        .get(index.addressPos);
                subchannel.addressIndex.groups = (List) this.first;
                subchannel.addressIndex.reset();
                subchannel.addressGroups = (List) this.first;
                ManagedTransport savedTransport = null;
                if (subchannel.stateInfo.state == ConnectivityState.READY
                        || subchannel.stateInfo.state == ConnectivityState.CONNECTING) {
                    AddressIndex current = subchannel.addressIndex;
                    boolean found = false;
                    // Example: with the old address B at group 0 position 1 and a new list
                    // [[A],[C,B]], the loop sets groupPos 1 and addressPos 1 and stops.
                    for (int i = 0; i < current.groups.size(); i++) {
                        int indexOf = ((AddressGroup) current.groups.get(i)).addresses.indexOf(socketAddress);
                        if (indexOf != -1) {
                            current.groupPos = i;
                            current.addressPos = indexOf;
                            found = true;
                            break;
                        }
                    }
                    // the connected address is no longer in the list
                    if (!found) {
                        if (subchannel.stateInfo.state == ConnectivityState.READY) {
                            savedTransport = subchannel.activeTransport;
                            subchannel.activeTransport = null;
                            subchannel.addressIndex.reset();
                            InternalSubchannel.gotoNonErrorState(subchannel, ConnectivityState.IDLE);
                        } else {
                            subchannel.pendingTransport.shutdown(CallStatus.UNAVAILABLE
                                    .withDescription("InternalSubchannel closed pending transport due to address change"));
                            subchannel.pendingTransport = null;
                            subchannel.addressIndex.reset();
                            InternalSubchannel.startNewTransport(subchannel);
                        }
                    }
                }
                // A detached READY transport is not closed at once but kept and shut down by a
                // task scheduled 5 seconds later. A transport still waiting from an earlier change
                // is shut down immediately and its task cancelled first, so at most one such
                // transport is pending.
                if (savedTransport != null) {
                    if (subchannel.shutdownDueToUpdateTask != null) {
                        subchannel.shutdownDueToUpdateTransport.shutdown(CallStatus.UNAVAILABLE
                                .withDescription("InternalSubchannel closed transport early due to address change"));
                        subchannel.shutdownDueToUpdateTask.cancel();
                        subchannel.shutdownDueToUpdateTask = null;
                        subchannel.shutdownDueToUpdateTransport = null;
                    }
                    subchannel.shutdownDueToUpdateTransport = savedTransport;
                    subchannel.shutdownDueToUpdateTask = subchannel.syncContext.schedule(new KindedRunnable(this, 23), 5L,
                            TimeUnit.SECONDS, subchannel.scheduledExecutor);
                }
                return;
            }
            case 8: {
                // Kind 8: second is a handle whose owner is the subchannel and whose target is the
                // transport that ended; first is the status. Nothing happens once the subchannel
                // is SHUTDOWN, or when the transport is neither active nor pending. An ended
                // active transport sends the subchannel IDLE. An ended pending transport moves on
                // to the next address, and past the last one the subchannel enters
                // TRANSIENT_FAILURE and schedules a reconnect.
                CancelHandle listener = (CancelHandle) this.second;
                if (((InternalSubchannel) listener.owner).stateInfo.state != ConnectivityState.SHUTDOWN) {
                    ManagedTransport active = ((InternalSubchannel) listener.owner).activeTransport;
                    ManagedTransport transport = (ManagedTransport) listener.target;
                    InternalSubchannel subchannel = (InternalSubchannel) listener.owner;
                    if (active == transport) {
                        subchannel.activeTransport = null;
                        subchannel.addressIndex.reset();
                        InternalSubchannel.gotoNonErrorState(subchannel, ConnectivityState.IDLE);
                    } else if (subchannel.pendingTransport == transport) {
                        boolean connecting = subchannel.stateInfo.state == ConnectivityState.CONNECTING;
                        Checks.checkStateArg(subchannel.stateInfo.state, "Expected state is CONNECTING, actual state is %s",
                                connecting);
                        AddressIndex index = subchannel.addressIndex;
                        AddressGroup group = (AddressGroup) index.groups.get(index.groupPos);
                        // Steps to the next address, rolling over to the first address of the next
                        // group. Example: with group sizes [2,1] at (0,1) the step gives (1,0);
                        // from (1,0) it gives (2,0), which is past the last group.
                        if (++index.addressPos >= group.addresses.size()) {
                            index.groupPos++;
                            index.addressPos = 0;
                        }
                        AddressIndex next = subchannel.addressIndex;
                        if (next.groupPos < next.groups.size()) {
                            InternalSubchannel.startNewTransport(subchannel);
                        } else {
                            subchannel.pendingTransport = null;
                            subchannel.addressIndex.reset();
                            CallStatus status = (CallStatus) this.first;
                            subchannel.syncContext.throwIfNotInThisContext();
                            Checks.checkArgument("The error status must not be OK", !status.isOk());
                            subchannel.gotoState(new StateInfo(ConnectivityState.TRANSIENT_FAILURE, status));
                            // The backoff policy is created on the first failure that needs it and
                            // kept, so later failures draw their next delay from the same policy.
                            if (subchannel.reconnectPolicy == null) {
                                subchannel.reconnectPolicy = BackoffPolicies.create();
                            }
                            long backoffNanos = subchannel.reconnectPolicy.nextBackoffNanos();
                            // Time already spent connecting is subtracted from the backoff.
                            // Example: a 1,000,000,000 ns backoff after 300,000,000 ns of
                            // connecting gives 700,000,000 ns; the result is negative when
                            // connecting took longer than the backoff.
                            long delayNanos = backoffNanos - subchannel.connectingTimer.elapsedNanos();
                            subchannel.channelLogger.logFormatted(2, "TRANSIENT_FAILURE ({0}). Will reconnect after {1} ns",
                                    InternalSubchannel.printShortStatus(status), delayNanos);
                            // Scheduling while an earlier reconnect task is still stored fails
                            // this state check.
                            Checks.checkState("previous reconnectTask is not done", subchannel.reconnectTask == null);
                            subchannel.reconnectTask = subchannel.syncContext.schedule(new SubchannelTask(subchannel, 0),
                                    delayNanos, TimeUnit.NANOSECONDS, subchannel.scheduledExecutor);
                        }
                    }
                }
                return;
            }
            case 9: {
                // Kind 9: first is the current task and second a dispatcher that limits
                // parallelism. Tasks are run one after another from the limited dispatcher, each
                // failure goes to the exception handler, and the loop ends when nextTask returns
                // null. The count reaches 16 after the sixteenth task; from then on, after every
                // task, the loop exits as soon as the underlying dispatcher reports that dispatch
                // is needed.
                LimitedDispatcher limited = (LimitedDispatcher) this.second;
                TaskDispatcher dispatcher = limited.dispatcher;
                int count = 0;
                do {
                    try {
                        ((Runnable) this.first).run();
                    } catch (Throwable th) {
                        CoroutineFailures.handleException(EmptyContext.INSTANCE, th);
                    }
                    Runnable next = limited.nextTask();
                    if (next == null) {
                        return;
                    }
                    this.first = next;
                } while (++count < 16 || !dispatcher.isDispatchNeeded(limited));
                // yield the thread after a batch of tasks
                dispatcher.dispatch(limited, this);
                return;
            }
            case 10: {
                // Kind 10: name resolution failed with the status in first. A channel still on its
                // initial pending selector gets updateConfigSelector(null). The failure is logged
                // at the higher level only when the previous outcome was different, and the error
                // reaches the balancer only if the listener's helper is still the channel's
                // current one.
                ResolverListener listener = (ResolverListener) this.second;
                CallStatus status = (CallStatus) this.first;
                ChannelImpl channel = listener.channel;
                ChannelImpl.logger.log(Level.WARNING, "[{0}] Failed to resolve name. status={1}", new Object[]{channel.logId, status});
                SelectorChannel realChannel = channel.realChannel;
                if (realChannel.configSelector.get() == ChannelImpl.INITIAL_PENDING_SELECTOR) {
                    realChannel.updateConfigSelector(null);
                }
                if (channel.lastResolutionState != 3) {
                    channel.channelLogger.logFormatted(3, "Failed to resolve name: {0}", status);
                    channel.lastResolutionState = 3;
                }
                BalancerHelper helper = listener.helper;
                if (helper == channel.lbHelper) {
                    helper.autoBalancer.delegate.handleNameResolutionError(status);
                }
                return;
            }
            case 11: {
                // Kind 11 applies the resolution result in first, only while the listener's
                // resolver is still the channel's. Without service config lookup, the empty config
                // is used and resolver config and selector are discarded. Otherwise a valid config
                // is used, an error before any accepted config fails the channel and returns, a
                // later error keeps the last config, and no config falls back to empty. With a
                // current helper, the balancer then gets the addresses and the retry scheduler the
                // outcome.
                ResolverListener listener = (ResolverListener) this.second;
                ChannelImpl channel = listener.channel;
                if (channel.nameResolver == listener.resolver) {
                    ResolutionResult result = (ResolutionResult) this.first;
                    List addresses = result.addresses;
                    channel.channelLogger.logFormatted(1, "Resolved address: {0}, config={1}",
                            new Object[]{addresses, result.attributes});
                    if (channel.lastResolutionState != 2) {
                        channel.channelLogger.logFormatted(2, "Address resolved: {0}", addresses);
                        channel.lastResolutionState = 2;
                    }
                    ConfigOrError configOrError = result.serviceConfig;
                    AttributeSet attributes = result.attributes;
                    ResolutionListener resolutionListener =
                            (ResolutionListener) attributes.data.get(RetryingResolver.LISTENER_KEY);
                    ConfigSelector selector = (ConfigSelector) result.attributes.data.get(ConfigSelector.KEY);
                    ServiceConfig serviceConfig;
                    Object config;
                    // A ConfigOrError carries either a config or an error; both locals end up null
                    // when the result carried neither or no ConfigOrError at all.
                    if (configOrError != null && (config = configOrError.config) != null) {
                        serviceConfig = (ServiceConfig) config;
                    } else {
                        serviceConfig = null;
                    }
                    CallStatus configError = configOrError != null ? configOrError.error : null;
                    if (!channel.lookUpServiceConfig) {
                        if (serviceConfig != null) {
                            channel.channelLogger.log(2, "Service config from name resolver discarded by channel settings");
                        }
                        serviceConfig = ChannelImpl.EMPTY_SERVICE_CONFIG;
                        if (selector != null) {
                            channel.channelLogger.log(2, "Config selector from name resolver discarded by channel settings");
                        }
                        // The selector comes from the empty config's default, never from the
                        // resolver, when lookup is disabled.
                        channel.realChannel.updateConfigSelector(serviceConfig.defaultSelector());
                    } else {
                        if (serviceConfig != null) {
                            SelectorChannel realChannel = channel.realChannel;
                            // A resolver-provided selector takes precedence; the config's own
                            // method configs are then only logged as discarded.
                            if (selector != null) {
                                realChannel.updateConfigSelector(selector);
                                if (serviceConfig.defaultSelector() != null) {
                                    channel.channelLogger.log(1,
                                            "Method configs in service config will be discarded due to presence ofconfig-selector");
                                }
                            } else {
                                realChannel.updateConfigSelector(serviceConfig.defaultSelector());
                            }
                        } else if (configError != null) {
                            // First invalid config with nothing accepted yet: the error goes to
                            // the listener's error handler, the outcome is reported to the retry
                            // scheduler, and nothing below runs.
                            if (!channel.serviceConfigUpdated) {
                                channel.channelLogger.log(2,
                                        "Fallback to error due to invalid first service config without default config");
                                listener.handleErrorInSyncContext(configOrError.error);
                                if (resolutionListener != null) {
                                    boolean ok = configOrError.error.isOk();
                                    RetryingResolver resolver = resolutionListener.resolver;
                                    RetryScheduler scheduler = resolver.retryScheduler;
                                    // An OK status executes an IndexedTask for the scheduler at
                                    // once in its sync context; any other status hands a
                                    // ResolverTask to scheduler.schedule.
                                    if (ok) {
                                        SyncContext syncContext = scheduler.syncContext;
                                        syncContext.throwIfNotInThisContext();
                                        syncContext.execute(new IndexedTask(scheduler, 7));
                                        return;
                                    }
                                    scheduler.schedule(new ResolverTask(resolver, 9));
                                }
                                return;
                            }
                            // A later invalid config keeps whatever config was last applied.
                            serviceConfig = channel.lastServiceConfig;
                        } else {
                            serviceConfig = ChannelImpl.EMPTY_SERVICE_CONFIG;
                            channel.realChannel.updateConfigSelector(null);
                        }
                        // Only a changed config is logged and stored, and storing it also replaces
                        // the retry throttle on the call transports.
                        if (!serviceConfig.equals(channel.lastServiceConfig)) {
                            channel.channelLogger.logFormatted(2, "Service config changed{0}",
                                    serviceConfig == ChannelImpl.EMPTY_SERVICE_CONFIG ? " to empty" : "");
                            channel.lastServiceConfig = serviceConfig;
                            channel.callTransports.throttle = serviceConfig.retryThrottling;
                        }
                        try {
                            channel.serviceConfigUpdated = true;
                        } catch (RuntimeException e) {
                            ChannelImpl.logger.log(Level.WARNING,
                                    "[" + channel.logId + "] Unexpected exception from parsing service config", e);
                        }
                    }
                    AttributeSet resolvedAttributes = result.attributes;
                    // Attributes reach the balancer only when the helper is current; a stale
                    // helper's result stops here, after the config work above.
                    if (listener.helper == listener.channel.lbHelper) {
                        // the config selector is consumed by the channel and not passed to the balancer
                        AttributesBuilder builder = new AttributesBuilder(resolvedAttributes);
                        if (resolvedAttributes.data.containsKey(ConfigSelector.KEY)) {
                            // The attribute data is copied into a new identity map without the
                            // selector key, which becomes the builder's base, rather than being
                            // edited in place.
                            IdentityHashMap data = new IdentityHashMap<>(builder.base.data);
                            data.remove(ConfigSelector.KEY);
                            builder.base = new AttributeSet(data);
                        }
                        IdentityHashMap newData = builder.newData;
                        if (newData != null) {
                            newData.remove(ConfigSelector.KEY);
                        }
                        Map healthConfig = serviceConfig.healthCheckingConfig;
                        if (healthConfig != null) {
                            builder.set(Balancer.HEALTH_CHECK_KEY, healthConfig);
                        }
                        AttributeSet built = builder.build();
                        AutoBalancer autoBalancer = listener.helper.autoBalancer;
                        ResolvedAddresses resolved = new ResolvedAddresses(addresses, built, serviceConfig.loadBalancingConfig);
                        BalancerHelper helper = autoBalancer.helper;
                        PolicySelection selection = (PolicySelection) resolved.config;
                        CallStatus acceptStatus;
                        // The labeled block yields acceptStatus. A default policy missing from the
                        // registry puts the channel in TRANSIENT_FAILURE with a failing picker,
                        // replaces the delegate with a no-op balancer and counts as OK, so the
                        // resolver is not asked to retry.
                        selectPolicy: {
                            // No policy selection in the resolved config means the auto balancer's
                            // default policy name is looked up in its registry.
                            if (selection == null) {
                                BalancerProvider provider;
                                try {
                                    MultiPair defaultPolicy = autoBalancer.defaultPolicy;
                                    String policyName = (String) defaultPolicy.right;
                                    provider = ((BalancerRegistry) defaultPolicy.left).provider(policyName);
                                    if (provider == null) {
                                        String message = "Trying to load '" + policyName
                                                + "' because using default policy, but it's unavailable";
                                        throw new PolicyException(message);
                                    }
                                } catch (PolicyException e) {
                                    CallStatus failure = CallStatus.INTERNAL.withDescription(e.getMessage());
                                    helper.updateBalancingState(ConnectivityState.TRANSIENT_FAILURE, new FailingPicker(failure));
                                    autoBalancer.delegate.shutdown();
                                    autoBalancer.delegateProvider = null;
                                    autoBalancer.delegate = new NoopBalancer();
                                    acceptStatus = CallStatus.OK;
                                    break selectPolicy;
                                }
                                selection = new PolicySelection(provider, null);
                            }
                            Object policyConfig = selection.config;
                            BalancerProvider selectedProvider = selection.provider;
                            // The balancer is rebuilt only when the policy name differs from the
                            // current provider's. During the switch the channel is set CONNECTING
                            // with IndexedPicker(0), and the old delegate is shut down before the
                            // new one is created.
                            if (autoBalancer.delegateProvider == null || !selectedProvider.policyName()
                                    .equals(autoBalancer.delegateProvider.policyName())) {
                                helper.updateBalancingState(ConnectivityState.CONNECTING, new IndexedPicker(0));
                                autoBalancer.delegate.shutdown();
                                autoBalancer.delegateProvider = selectedProvider;
                                Balancer previous = autoBalancer.delegate;
                                autoBalancer.delegate = selectedProvider.newBalancer(helper);
                                helper.channel.channelLogger.logFormatted(2, "Load balancer changed from {0} to {1}",
                                        new Object[]{previous.getClass().getSimpleName(),
                                                autoBalancer.delegate.getClass().getSimpleName()});
                            }
                            if (policyConfig != null) {
                                helper.channel.channelLogger.logFormatted(1, "Load-balancing config: {0}", policyConfig);
                            }
                            Balancer delegate = autoBalancer.delegate;
                            // The delegate receives the same addresses and attributes, with the
                            // policy's own config in place of the selection object.
                            acceptStatus = delegate.acceptResolvedAddresses(
                                    new ResolvedAddresses(resolved.addresses, resolved.attributes, policyConfig));
                        }
                        if (resolutionListener != null) {
                            boolean ok = acceptStatus.isOk();
                            RetryingResolver resolver = resolutionListener.resolver;
                            RetryScheduler scheduler = resolver.retryScheduler;
                            if (ok) {
                                SyncContext syncContext = scheduler.syncContext;
                                syncContext.throwIfNotInThisContext();
                                syncContext.execute(new IndexedTask(scheduler, 7));
                            } else {
                                scheduler.schedule(new ResolverTask(resolver, 9));
                            }
                        }
                    }
                }
                return;
            }
            case 12: {
                // Kind 12: first is a call waiting for a config selector and second the real
                // channel. Once the selector is no longer the initial pending one, the call is
                // reprocessed straight away. Otherwise it is parked in the channel's pending set;
                // the set is created on first use, keeps insertion order and ignores duplicates,
                // and creating it marks the channel as in use.
                PendingCall pendingCall = (PendingCall) this.first;
                SelectorChannel realChannel = (SelectorChannel) this.second;
                ChannelImpl channel = realChannel.channel;
                if (realChannel.configSelector.get() != ChannelImpl.INITIAL_PENDING_SELECTOR) {
                    pendingCall.reprocess();
                    return;
                }
                if (channel.pendingCalls == null) {
                    channel.pendingCalls = new LinkedHashSet<>();
                    channel.inUseStateAggregator.updateObjectInUse(channel.pendingCallsInUseObject, true);
                }
                channel.pendingCalls.add(pendingCall);
                return;
            }
            case 13: {
                ((ContextTask) this.first).run();
                PendingCall pendingCall = (PendingCall) this.second;
                pendingCall.realChannel.channel.executor.execute(new CallTask(pendingCall, 1));
                return;
            }
            case 14:
                ((SampleTracker) this.second).record((Sample) this.first);
                return;
            case 15: {
                // Kind 15 delivers the load result in first for the task in second. A
                // still-current task delivers it unless the loader is abandoned; a cancelled or
                // superseded task passes it to onCanceled. If the finished task was the one being
                // cancelled, a content change that arrived meanwhile is replayed or flagged and
                // the next pending task is started. Every path ends by setting the task's status
                // to 3.
                LoadTask loadTask = (LoadTask) this.second;
                Object result = this.first;
                if (!loadTask.cancelled.get()) {
                    AsyncLoader loader = loadTask.loader;
                    if (loader.task == loadTask) {
                        if (loader.abandoned) {
                            loader.onCanceled(result);
                        } else {
                            // task and processingChange are cleared before deliverResult, so the
                            // loader already has no current task while the result is delivered.
                            loader.processingChange = false;
                            loader.task = null;
                            loader.deliverResult(result);
                        }
                    } else {
                        loader.onCanceled(result);
                        if (loader.cancellingTask == loadTask) {
                            // A change noted during cancellation is replayed now if the loader is
                            // started, or only flagged for later if it is not.
                            if (loader.processingChange) {
                                if (loader.started) {
                                    loader.onContentChanged();
                                } else {
                                    loader.contentChanged = true;
                                }
                            }
                            loader.cancellingTask = null;
                            loader.executePendingTask();
                        }
                    }
                } else {
                    AsyncLoader loader = loadTask.loader;
                    loader.onCanceled(result);
                    if (loader.cancellingTask == loadTask) {
                        if (loader.processingChange) {
                            if (loader.started) {
                                loader.onContentChanged();
                            } else {
                                loader.contentChanged = true;
                            }
                        }
                        loader.cancellingTask = null;
                        loader.executePendingTask();
                    }
                }
                loadTask.status = 3;
                return;
            }
            case 16: {
                // Kind 16 runs the DAO's prune statement inside a transaction and records SUCCESS,
                // or a FailureState holding the throwable, on the operation in second. The
                // transaction is ended and the compiled statement returned to the shared statement
                // in finally, so both happen even when the update throws.
                OperationResult operation = (OperationResult) this.second;
                try {
                    WorkSpecDao dao = ((WorkRuntime) this.first).workDatabase.workSpecDao();
                    DatabaseHandle database = dao.database;
                    // Checked before the statement is acquired, so this failure leaves the shared
                    // statement untouched.
                    database.assertNotSuspendingTransaction();
                    SharedStatement statement = dao.pruneStatement;
                    CompiledStatement compiled = statement.acquire();
                    database.beginTransaction();
                    try {
                        compiled.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                        statement.release(compiled);
                    }
                    operation.setState(OperationResult.SUCCESS);
                } catch (Throwable th) {
                    operation.setState(new FailureState(th));
                }
                return;
            }
            case 17:
                ((ValueConsumer) this.first).accept(this.second);
                return;
            case 18:
                ((CallbackHost) this.second).dispatchResult((ResultEvent) this.first);
                return;
            case 19:
                runHedge();
                return;
            // Kind 20 is the hedge timer firing: second is the call and first the timer's
            // CancelHandle. A substream is created for the next hedge attempt from the current
            // attempt count, and if one is created a kind-19 runner is queued on the call executor
            // with this runner as its second, giving it both the call and the handle.
            case 20: {
                RetriableCall call = (RetriableCall) this.second;
                Substream substream = call.createSubstream(call.state.hedgingAttemptCount, false);
                if (substream != null) {
                    ((RetriableCall) this.second).callExecutor.execute(new TaskRunner(this, substream, 19, false));
                }
                return;
            }
            // Kinds 21 and 22 forward headers or messages to the master listener of the call held
            // in the pair's right slot.
            case 21:
                ((RetriableCall) ((MultiPair) this.second).right).masterListener.onHeaders((HeaderSet) this.first);
                return;
            case 22:
                ((RetriableCall) ((MultiPair) this.second).right).masterListener.onMessages((ByteSource) this.first);
                return;
            // Kind 23: if an Error escapes a task, workerState is reset to IDLE under the queue
            // lock before rethrowing, so a later drain is not turned away by a stale RUNNING
            // state.
            case 23:
                try {
                    drainQueue();
                    return;
                } catch (Error e) {
                    synchronized (((SerialExecutor) this.second).queue) {
                        ((SerialExecutor) this.second).workerState = 1;
                        throw e;
                    }
                }
            case 24: {
                // Kind 24 runs one task and then always asks the queue to schedule the next one,
                // even if the task threw.
                TaskQueue queue = (TaskQueue) this.second;
                try {
                    ((Runnable) this.first).run();
                } finally {
                    queue.scheduleNext();
                }
                return;
            }
            case 25:
                runAndRelease();
                return;
            case 26:
                trackSession();
                return;
            case 27: {
                // Kind 27 advances a settling swipe: while the drag helper reports it is still
                // settling, this same runner is posted for the next animation frame on the view in
                // first. It stops once settling ends or when there is no helper.
                DragHelper dragHelper = ((SwipeDismissBehavior) this.second).viewDragHelper;
                if (dragHelper != null && dragHelper.continueSettling()) {
                    ((View) this.first).postOnAnimation(this);
                }
                return;
            }
            case 28:
                trackConstraints();
                return;
            default: {
                // Any other kind: first holds a task completion and second a Callable whose result
                // is set on the task. A CancellationException cancels the task, and any other
                // Exception becomes its failure. The IllegalStateException thrown when the result
                // cannot be set is itself caught below and passed to setException.
                TaskCompletion completion = (TaskCompletion) this.first;
                TaskState task = completion.task;
                try {
                    if (!task.trySetResult(((Callable) this.second).call())) {
                        throw new IllegalStateException("Cannot set the result of a completed task.");
                    }
                } catch (CancellationException e) {
                    if (!task.trySetCanceled()) {
                        TaskErrors.failState("Cannot cancel a completed task.");
                    }
                } catch (Exception e) {
                    completion.setException(e);
                }
                return;
            }
        }
    }

    /**
     * Only kinds 3 and 23 get a custom form; every other kind uses Object's default text.
     */
    @Override
    public String toString() {
        switch (this.taskKind) {
            case 3: {
                // The callback is linked as a new tail holder in the helper's chain, so it appears
                // in the helper's output after this runner's class name.
                ToStringHelper helper = ToStrings.helperFor(this);
                ResultCallback callback = (ResultCallback) this.second;
                ValueHolder holder = new ValueHolder(14);
                helper.tail.next = holder;
                helper.tail = holder;
                holder.value = callback;
                return helper.toString();
            }
            // Shows the task held in first when there is one, else the executor state, mapping 1
            // to IDLE, 2 to QUEUING, 3 to QUEUED, 4 to RUNNING and any other value to null.
            case 23: {
                Object running = this.first;
                if (running == null) {
                    String stateName;
                    StringBuilder sb = new StringBuilder("SequentialExecutorWorker{state=");
                    int state = ((SerialExecutor) this.second).workerState;
                    if (state == 1) {
                        stateName = "IDLE";
                    } else if (state == 2) {
                        stateName = "QUEUING";
                    } else {
                        stateName = state == 3 ? "QUEUED" : state != 4 ? "null" : "RUNNING";
                    }
                    sb.append(stateName);
                    sb.append("}");
                    return sb.toString();
                }
                return "SequentialExecutorWorker{running=" + running + "}";
            }
            default:
                return super.toString();
        }
    }

    /**
     * Takes second before first, the reverse of the constructor below; the kind-19 and kind-20
     * hedging runners are built through it.
     */
    public TaskRunner(Object second, Object first, int taskKind, boolean unused) {
        this.taskKind = taskKind;
        this.second = second;
        this.first = first;
    }

    /**
     * Generic form with first before second, matching the field order that run() reads.
     */
    public TaskRunner(int taskKind, Object first, Object second) {
        this.taskKind = taskKind;
        this.first = first;
        this.second = second;
    }

    /**
     * Builds a kind-23 queue worker; first stays null until a task is polled, which toString shows
     * as the state name instead of a running task.
     */
    public TaskRunner(SerialExecutor serialExecutor) {
        this.taskKind = 23;
        this.second = serialExecutor;
    }

    /**
     * Builds the kind-27 settle runner, which reposts itself on the view for each animation frame
     * while settling continues.
     */
    public TaskRunner(SwipeDismissBehavior swipeDismissBehavior, View view, boolean unused) {
        this.taskKind = 27;
        this.second = swipeDismissBehavior;
        this.first = view;
    }
}
