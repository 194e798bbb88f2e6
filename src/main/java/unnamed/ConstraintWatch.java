/*
 * listen only builds a WatchJob from its four arguments, in the same order.
 */
package unnamed;

public class ConstraintWatch {
    public static WatchJob listen(Object tracker, WorkSpec spec, TaskDispatcher dispatcher, ForegroundDispatcher listener) {
        return new WatchJob(tracker, spec, dispatcher, listener);
    }
}
