/*
 * Checks the task wrapper built by WorkerThreadFactory. A throwing task is logged under
 * GlideExecutor with its exception and leaves the disk-read policy in place. The factory given
 * true leaves a policy that detects network access with penalty death.
 */
package unnamed;

import static android.os.StrictMode.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WorkerThreadTest {
    @Test
    public void workerLogsTaskFailureAndForbidsNetworkOnlyWhenAsked() {
        RuntimeException boom = new RuntimeException();
        ThreadPolicy reads = new ThreadPolicy.Builder().detectDiskReads().build();
        setThreadPolicy(reads);
        new TaskRunner(4, (Runnable) () -> { throw boom; }, new WorkerThreadFactory(false)).run();
        assertSame(boom, ShadowLog.getLogsForTag("GlideExecutor").get(0).throwable);
        assertEquals(reads.toString(), getThreadPolicy().toString());
        new TaskRunner(4, (Runnable) () -> {}, new WorkerThreadFactory(true)).run();
        assertEquals(new ThreadPolicy.Builder().detectNetwork().penaltyDeath().build().toString(), getThreadPolicy().toString());
    }
}
