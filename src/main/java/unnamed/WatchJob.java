/*
 * Bundles a tracker, a work spec, a dispatcher and a foreground listener for one watched piece of
 * work; every field is set once in the constructor.
 */
package unnamed;

public class WatchJob {
    public final Object tracker;
    public final WorkSpec workSpec;
    public final TaskDispatcher dispatcher;
    public final ForegroundDispatcher listener;

    public WatchJob(Object tracker, WorkSpec workSpec, TaskDispatcher dispatcher, ForegroundDispatcher listener) {
        this.tracker = tracker;
        this.workSpec = workSpec;
        this.dispatcher = dispatcher;
        this.listener = listener;
    }
}
