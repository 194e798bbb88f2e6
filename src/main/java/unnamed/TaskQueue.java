/*
 * Holds tasks and starts the next one on an executor when asked.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class TaskQueue {
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    public final Executor executor;

    public TaskQueue(Executor executor) {
        this.executor = executor;
    }

    public void scheduleNext() {
        Runnable next;
        synchronized (tasks) {
            // The deque is locked only to poll; the task runs on the executor outside that lock,
            // and an empty queue starts nothing.
            next = tasks.poll();
        }
        if (next != null) {
            executor.execute(next);
        }
    }
}
