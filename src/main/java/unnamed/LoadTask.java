/*
 * Loads its AsyncLoader's result on the executor's thread and posts it back to the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

public class LoadTask implements Runnable {
    public final AsyncLoader loader;
    public final AtomicBoolean cancelled = new AtomicBoolean();
    // 1 pending, 2 running, 3 finished.
    public volatile int status = 1;

    public LoadTask(AsyncLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // volatile, so executePendingTask on another thread sees status 2 and does not submit this
        // task again.
        status = 2;
        Object result = loader.loadInBackground();
        // The result returns to the main thread in a kind-15 TaskRunner paired with this task.
        new Handler(Looper.getMainLooper()).post(new TaskRunner(15, result, this));
    }
}
