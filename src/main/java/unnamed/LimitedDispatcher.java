/*
 * Pairs a TaskDispatcher with a lock-free concurrent queue; nextTask takes the oldest task, or
 * returns null when the queue is empty.
 */
package unnamed;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class LimitedDispatcher {
    public final TaskDispatcher dispatcher;
    public final Queue<Runnable> queue = new ConcurrentLinkedQueue<>();

    public LimitedDispatcher(TaskDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public Runnable nextTask() {
        return queue.poll();
    }
}
