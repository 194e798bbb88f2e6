/*
 * Runs loadInBackground on the given executor through a LoadTask and passes each result to the
 * listener; onContentChanged replaces the current task and tries to start it at once.
 */
package unnamed;

import java.util.concurrent.Executor;

public abstract class AsyncLoader {
    public final Executor executor;
    public ValueConsumer listener;
    public LoadTask task, cancellingTask;
    public boolean abandoned, started, processingChange, contentChanged;

    public AsyncLoader(Executor executor) {
        this.executor = executor;
    }

    public abstract Object loadInBackground();

    public void deliverResult(Object result) {
        // listener must be set before a result arrives, since there is no null check.
        listener.accept(result);
    }

    // A hook for subclasses; nothing by default.
    public void onCanceled(Object result) {
    }

    public void onContentChanged() {
        task = new LoadTask(this);
        executePendingTask();
    }

    public void executePendingTask() {
        // Starts only when no cancellation is in flight and the task is still pending (status 1),
        // so a running or finished task is not handed to the executor again here.
        if (cancellingTask == null && task != null && task.status == 1) {
            executor.execute(task);
        }
    }
}
