/*
 * State for a serial executor: a queue of tasks run one at a time, a worker state code and a count
 * of runs.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.logging.Logger;

/** Tasks drained one at a time by a kind-23 TaskRunner; queue is also the lock. */
public final class SerialExecutor {
    public static final Logger log = Logger.getLogger(SerialExecutor.class.getName());
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    // 1 IDLE, 2 QUEUING, 3 QUEUED, 4 RUNNING
    public int workerState = 1;
    public long runCount;
}
