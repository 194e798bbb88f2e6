/*
 * Robolectric tests for jobs on the main thread: a disk-cache size report, a first-draw listener,
 * frame bounds read from an image header, a loader that either delivers or cancels results, and a
 * swipe that settles a view. The helpers run each job through TaskRunner with a fixed kind and
 * advance the main looper wherever work is posted to it. Shared counters and lists record what
 * reached each listener so the assertions can check results by their order.
 */
package unnamed;

import static org.junit.Assert.*;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.*;
import com.facebook.react.bridge.*;
import com.google.android.material.behavior.SwipeDismissBehavior;
import java.nio.ByteBuffer;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.locks.LockSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class AndroidJobsTest {
    final List<Object> delivered = new ArrayList<>(), canceled = new ArrayList<>();
    int loads;
    Object resolved;
    /**
     * Runs loads inline, and each result is the load's ordinal, so the result lists show which
     * loads were delivered and which were cancelled.
     */
    final AsyncLoader loader = new AsyncLoader(Runnable::run) {
        { listener = delivered::add; }
        public Object loadInBackground() { return ++loads; }
        public void onCanceled(Object result) { canceled.add(result); }
    };

    /**
     * Runs the main-looper tasks that fall due within two seconds.
     */
    void idle() { shadowOf(getMainLooper()).idleFor(2, TimeUnit.SECONDS); }

    Map<String, Object> cacheInfo(ReactApplicationContext context) {
        // Kind 0 reports into a promise that captures the resolved map.
        new TaskRunner(0, context, (Promise) v -> resolved = v).run();
        return ((WritableMap) resolved).toHashMap();
    }

    Rect decode(FrameSequenceDecoder decoder) throws Exception {
        // Decoding must unpark this thread; join waits at most five seconds so a missed unpark
        // fails the test instead of hanging it.
        Thread waiting = new Thread(LockSupport::park);
        waiting.start();
        new TaskRunner(2, waiting, decoder).run();
        waiting.join(5000);
        assertFalse(waiting.isAlive());
        return decoder.fullRect;
    }

    LoadTask startLoad() {
        loader.onContentChanged();
        return loader.task;
    }

    void finishLoad(LoadTask task) {
        idle();
        // Each load must reach status 3 once the looper has run.
        assertEquals(3, task.status);
    }

    @Test
    public void cacheInfoGivesMaxAndUsedDiskSize() throws Exception {
        var context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // With an empty cache, the used size is 0.
        assertEquals(Map.of("maxDiskSize", 262144000.0, "diskSize", 0.0), cacheInfo(context));
        Path dir = Files.createDirectories(context.getCacheDir().toPath().resolve("image_manager_disk_cache"));
        Files.write(dir.resolve("a"), new byte[10]);
        Files.write(dir.resolve("b"), new byte[20]);
        // Files of 10 and 20 bytes add up to 30.
        assertEquals(30.0, cacheInfo(context).get("diskSize"));
        DiskCacheInfo.maxDiskSize = -1;
        // A negative maximum yields an empty map.
        assertEquals(Map.of(), cacheInfo(context));
    }

    @Test
    public void firstDrawMarksDoneAndDetachesListener() {
        View view = new View(RuntimeEnvironment.getApplication());
        var listener = new FirstDrawListener(view);
        listener.state.callbacks.add(() -> {});
        view.getViewTreeObserver().addOnDrawListener(listener);
        view.getViewTreeObserver().dispatchOnDraw();
        idle();
        // After one draw and the looper running, the tracker flag, the done flag and the emptied
        // callbacks all show completion.
        assertTrue(DrawTracker.getInstance().drawn.get() && listener.state.done && listener.state.callbacks.isEmpty());
        listener.state.done = false;
        // A second draw posts nothing, which shows the listener removed itself.
        view.getViewTreeObserver().dispatchOnDraw();
        assertTrue(shadowOf(getMainLooper()).isIdle());
        // Kind 1 run off the main thread must fail with IllegalStateException.
        Future<?> offMain = CompletableFuture.runAsync(new TaskRunner(1, listener, listener));
        assertTrue(assertThrows(ExecutionException.class, offMain::get).getCause() instanceof IllegalStateException);
    }

    @Test
    public void frameBoundsReadFromPngHeaderAndWaiterUnparked() throws Exception {
        // The header ends with the width 3 and height 2; position 5 lets the test check that
        // decoding leaves the caller's position alone.
        ByteBuffer png = ByteBuffer.allocate(24).putLong(0x89504E470D0A1A0AL).putInt(13).putInt(0x49484452).putInt(3).putInt(2).position(5);
        var decoder = new FrameSequenceDecoder(new ByteSource(png));
        Rect bounds = decode(decoder);
        assertEquals(new Rect(0, 0, 3, 2), bounds);
        assertEquals(5, png.position());
        // A second decode returns the cached rectangle itself.
        assertSame(bounds, decode(decoder));
        ReaderWrapper reader = decoder.reader;
        decoder.fullRect = null;
        // After the cache is cleared, decoding reads equal bounds through the same reader.
        assertEquals(bounds, decode(decoder));
        assertSame(reader, decoder.reader);
        // A buffer without a valid header yields the shared EMPTY_RECT.
        assertSame(FrameSequenceDecoder.EMPTY_RECT, decode(new FrameSequenceDecoder(new ByteSource(ByteBuffer.allocate(24)))));
    }

    @Test
    public void loadResultGoesToListenerElseOnCanceled() {
        // The first load completes normally and clears task.
        finishLoad(startLoad());
        assertNull(loader.task);
        LoadTask task = loader.cancellingTask = startLoad();
        // A cancelled task that is still cancellingTask must not reach the listener.
        task.cancelled.set(true);
        loader.task = new LoadTask(loader);
        loader.processingChange = true;
        finishLoad(task);
        task = loader.cancellingTask = startLoad();
        loader.task = null;
        loader.processingChange = loader.started = true;
        finishLoad(task);
        loader.abandoned = true;
        finishLoad(startLoad());
        // Six loads ran: the odd results reached the listener, and the even ones, including the
        // load that finished after abandon, went to onCanceled.
        assertEquals(List.of(2, 4, 6), canceled);
        assertEquals(List.of(1, 3, 5), delivered);
        assertTrue(loader.contentChanged);
    }

    @Test
    public void swipedViewMovesEachFrameUntilSettled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        activity.setContentView(view);
        var behavior = new SwipeDismissBehavior();
        // Runs with no drag helper set, and nothing beyond not throwing is checked for this call.
        new TaskRunner(behavior, view, true).run();
        DragHelper helper = behavior.viewDragHelper = new DragHelper(activity);
        helper.capturedView = view;
        // A scroll to (100, 50) over 1000 ms, which the two-second idle lets finish.
        helper.scroller.startScroll(0, 0, 100, 50, 1000);
        new TaskRunner(behavior, view, true).run();
        idle();
        assertEquals(100, view.getLeft());
        assertEquals(50, view.getTop());
        // Settling clears the captured view.
        assertNull(helper.capturedView);
    }
}
