/*
 * Tests work that TaskRunner runs, built either from a numeric kind with arguments or from a
 * single target. The targets are a limited batch dispatcher, SerialExecutor's worker, TaskQueue
 * chaining, ReleaseHandle, TaskCompletion, a future-to-callback bridge and a value consumer. got
 * gathers results and reported failures. executed keeps runnables handed to an executor instead of
 * running them, so each test decides when follow-up work runs.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.*;
import java.util.concurrent.*;
import java.util.logging.Level;
import org.junit.Test;

public class TaskJobsTest {
    final List<Object> got = new ArrayList<>();
    final List<Runnable> executed = new ArrayList<>();
    final RuntimeException boom = new RuntimeException();
    final Runnable failing = () -> { throw boom; };

    Runnable add(Object value) {
        return () -> got.add(value);
    }

    @Test
    public void limitedBatchRunsQueueReportsFailuresAndYieldsAfterSixteenTasks() {
        LimitedDispatcher limited = new LimitedDispatcher(new TaskDispatcher(executed::add));
        for (int i = 1; i < 20; i++) limited.queue.add(add(i));
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> got.add(e));
        // The failing task goes to the current thread's uncaught-exception handler rather than out
        // of run, and the batch stops after 16 tasks: boom plus queued tasks 1 to 15. The batch
        // then resubmits itself, so running executed[0] finishes 16 to 19 and submits nothing
        // more.
        new TaskRunner(9, failing, limited).run();
        assertEquals(16, got.size());
        executed.remove(0).run();
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertEquals(boom, got.get(0));
        for (int i = 1; i < 20; i++) assertEquals(i, got.get(i));
        assertTrue(executed.isEmpty());
    }

    @Test
    public void serialWorkerDrainsInOrderLogsFailuresAndRestoresInterrupt() {
        SerialExecutor serial = new SerialExecutor();
        TaskRunner worker = new TaskRunner(serial);
        Runnable first = () -> { got.add(worker.toString()); Thread.currentThread().interrupt(); };
        serial.queue.addAll(List.of(first, () -> got.add(Thread.currentThread().isInterrupted()), failing, add("last")));
        // The filter collects each record's level and throwable and returns false, so records are
        // captured but not published.
        SerialExecutor.log.setFilter(r -> !got.addAll(List.of(r.getLevel(), r.getThrown())));
        worker.run();
        SerialExecutor.log.setFilter(null);
        // The worker clears the interrupt set by the first task before the next task runs, and
        // restores it once the queue is drained. The failing task is logged as SEVERE and "last"
        // still runs.
        assertTrue(Thread.interrupted());
        assertEquals(List.of("SequentialExecutorWorker{running=" + first + "}", false, Level.SEVERE, boom, "last"), got);
        assertEquals(1, serial.runCount);
        assertEquals(1, serial.workerState);
        assertEquals("SequentialExecutorWorker{state=IDLE}", worker.toString());
    }

    @Test
    public void serialWorkerSkipsWhileAnotherRunsAndGoesIdleOnError() {
        SerialExecutor serial = new SerialExecutor();
        serial.queue.add(() -> { throw new AssertionError(); });
        // State 4 makes run a no-op, leaving the queue and runCount untouched. From state 1, an
        // Error escapes run, unlike the logged RuntimeException above, and the state returns to 1.
        serial.workerState = 4;
        new TaskRunner(serial).run();
        assertEquals(1, serial.queue.size());
        assertEquals(0, serial.runCount);
        serial.workerState = 1;
        assertThrows(AssertionError.class, new TaskRunner(serial)::run);
        assertEquals(1, serial.workerState);
    }

    @Test
    public void taskQueueSchedulesNextAfterTaskEvenWhenItThrows() {
        TaskQueue queue = new TaskQueue(executed::add);
        Runnable second = add(2), third = add(3);
        queue.tasks.addAll(List.of(second, third));
        // After each task, the next queued task is handed to the executor, even when the task
        // throws and the exception escapes.
        new TaskRunner(24, add(1), queue).run();
        assertEquals(List.of(1), got);
        assertEquals(List.of(second), executed);
        assertSame(boom, assertThrows(RuntimeException.class, new TaskRunner(24, failing, queue)::run));
        assertEquals(List.of(second, third), executed);
    }

    @Test
    public void releaseHandleIsReleasedAfterTaskReturnsOrThrows() {
        ReleaseHandle handle = new ReleaseHandle(), thrown = new ReleaseHandle();
        // The handle is still held while the task runs and is released after the task returns or
        // throws.
        new TaskRunner(25, handle, (Runnable) () -> got.add(handle.released)).run();
        assertEquals(List.of(false), got);
        assertTrue(handle.released);
        assertSame(boom, assertThrows(RuntimeException.class, new TaskRunner(25, thrown, failing)::run));
        assertTrue(thrown.released);
    }

    TaskState complete(Callable<Object> callable) {
        TaskCompletion completion = new TaskCompletion();
        new TaskRunner(29, completion, callable).run();
        return completion.task;
    }

    @Test
    public void callableCompletesTaskWithResultCancellationOrError() {
        assertEquals("done", complete(() -> "done").result);
        assertTrue(complete(() -> { throw new CancellationException(); }).canceled);
        Exception failure = new Exception();
        assertSame(failure, complete(() -> { throw failure; }).exception);
        TaskCompletion completion = new TaskCompletion();
        // Completing a task that already holds a result throws IllegalStateException.
        completion.task.trySetResult(1);
        assertThrows(IllegalStateException.class, new TaskRunner(29, completion, (Callable<Object>) () -> "late")::run);
    }

    @Test
    public void futureOutcomeReachesCallback() {
        ResultCallback callback = new ResultCallback() {
            public void onSuccess(Object result) { got.add(result); }
            public void onFailure(Throwable failure) { got.add(failure); }
        };
        BaseFuture<Object> done = new BaseFuture<>(), failed = new BaseFuture<>();
        done.set("value");
        failed.setException(boom);
        Exception cause = new Exception();
        // A finished future's value, or the cause of its failure, reaches the callback. A
        // BaseFuture that never completed gives onFailure an IllegalStateException instead of
        // blocking.
        for (Future<?> future : List.of(done, failed, CompletableFuture.failedFuture(cause), new BaseFuture<>()))
            new TaskRunner(3, future, callback).run();
        assertEquals(List.of("value", boom, cause), got.subList(0, 3));
        assertTrue(got.get(3) instanceof IllegalStateException);
        assertEquals("TaskRunner{" + callback + "}", new TaskRunner(3, done, callback).toString());
    }

    @Test
    public void consumerAcceptsValue() {
        new TaskRunner(17, (ValueConsumer) got::add, "value").run();
        assertEquals(List.of("value"), got);
    }
}
