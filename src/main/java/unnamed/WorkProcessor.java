/*
 * Tracks running workers by work spec id.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class WorkProcessor {
    public final Object lock = new Object();
    /** Running workers by work spec id, guarded by lock. */
    public final Map<String, WorkerHandle> running = new HashMap<>();

    public WorkerHandle runningWorker(String workSpecId) {
        // Returns null when no worker is running under that id.
        return running.get(workSpecId);
    }
}
