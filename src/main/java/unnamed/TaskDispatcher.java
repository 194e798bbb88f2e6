package unnamed;

import java.util.concurrent.Executor;

/**
 * Sends every dispatched task straight to one executor.
 */
public final class TaskDispatcher {
    public final Executor executor;

    public TaskDispatcher(Executor executor) {
        this.executor = executor;
    }

    public boolean isDispatchNeeded(LimitedDispatcher limited) {
        // Always true, so callers always take the dispatch path.
        return true;
    }

    public void dispatch(LimitedDispatcher limited, Runnable task) {
        executor.execute(task);
    }
}
