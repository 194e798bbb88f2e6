/*
 * Runs tasks one at a time without a thread of its own: execute enqueues a task, and whichever
 * caller wins drainingThread runs the queue until it is empty while the other callers just return.
 * schedule delays a task on a timer and still runs it through execute, so delayed work keeps the
 * same ordering.
 */
package unnamed;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Runs tasks one at a time, in order, on whichever thread is draining it. */
public final class SyncContext {
    private final Queue<Runnable> queue = new ConcurrentLinkedQueue<>();
    private final AtomicReference<Thread> drainingThread = new AtomicReference<>();

    public void execute(Runnable task) {
        this.queue.add(task);
        // The queue is checked again after each drain, because a task added just before
        // drainingThread was cleared would otherwise wait for the next execute; a task submitted
        // from a running task only enqueues, because the slot isn't null.
        while (!this.queue.isEmpty() && this.drainingThread.compareAndSet(null, Thread.currentThread())) {
            try {
                Runnable next;
                while ((next = this.queue.poll()) != null) {
                    next.run();
                }
            } finally {
                // Released even when a task throws; the exception leaves execute, and the
                // remaining tasks wait for the next caller.
                this.drainingThread.set(null);
            }
        }
    }

    public void throwIfNotInThisContext() {
        Checks.checkState("Not called from the SyncContext", this.drainingThread.get() == Thread.currentThread());
    }

    public CancelHandle schedule(Runnable task, long delay, TimeUnit unit, ScheduledExecutorService timer) {
        CancelHandle handle = new CancelHandle(this);
        handle.setFuture(timer.schedule(() -> execute(() -> {
            // The cancel check runs inside the context, so a cancel made there before this point
            // stops the task.
            synchronized (handle.lock) {
                if (handle.cancelled) {
                    return;
                }
            }
            task.run();
        }), delay, unit));
        return handle;
    }
}
