/*
 * Groups the work runtime, a constraints tracker and a task executor with a lock object and two
 * maps keyed by string ids, one of work specs and one of watch jobs.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ForegroundDispatcher {
    public final WorkRuntime workRuntime;
    public final Object lock = new Object();
    public final Map<String, WorkSpec> workSpecsById = new HashMap<>();
    public final Map<String, WatchJob> trackedJobs = new HashMap<>();
    public final Object constraintsTracker;
    public final LimitedDispatcher taskExecutor;

    public ForegroundDispatcher(WorkRuntime workRuntime, Object constraintsTracker, LimitedDispatcher taskExecutor) {
        this.workRuntime = workRuntime;
        this.constraintsTracker = constraintsTracker;
        this.taskExecutor = taskExecutor;
    }
}
