package unnamed;

/** Kind 23: the delayed shutdown of the transport that kind 7 kept aside. */
public final class KindedRunnable implements Runnable {
    public final Object runner;
    public final int taskKind;

    public KindedRunnable(Object runner, int taskKind) {
        this.runner = runner;
        this.taskKind = taskKind;
    }

    @Override
    public void run() {
        // runner must be a TaskRunner whose second field is the subchannel.
        InternalSubchannel subchannel = (InternalSubchannel) ((TaskRunner) this.runner).second;
        ManagedTransport transport = subchannel.shutdownDueToUpdateTransport;
        // Both fields are cleared before shutdown, so the subchannel already holds neither the
        // task nor the transport while shutdown runs.
        subchannel.shutdownDueToUpdateTask = null;
        subchannel.shutdownDueToUpdateTransport = null;
        transport.shutdown(CallStatus.UNAVAILABLE.withDescription("InternalSubchannel closed transport due to address change"));
    }
}
