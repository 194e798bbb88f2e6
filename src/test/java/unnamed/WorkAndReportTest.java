/*
 * Robolectric tests for pruning work rows, tracking foreground workers, and delivering Bugsnag
 * internal reports and sessions. Before each test, a local HttpServer on a free port records every
 * request's path, body and headers and answers with the status held in answer. config points the
 * notify and session endpoints at that server through DefaultDelivery. logged() expects exactly
 * one matching line under the Bugsnag log tag.
 */
package unnamed;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;
import com.bugsnag.android.DefaultDelivery;
import com.bugsnag.android.NoopLogger;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WorkAndReportTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    List<Object[]> sent = new ArrayList<>();
    int answer = 200;
    HttpServer server;
    ClientConfig config;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            sent.add(new Object[] {x.getRequestURI().getPath(), x.getRequestBody().readAllBytes(), x.getRequestHeaders()});
            // -1 sends the status with no response body.
            x.sendResponseHeaders(answer, -1);
            x.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        config = new ClientConfig("key", url + "/notify", url + "/sessions", new DefaultDelivery(null, NoopLogger.INSTANCE));
    }

    @After
    public void stop() { server.stop(0); }

    ClientLogger logger = new ClientLogger();
    EventPayload payload = new EventPayload("{\"n\":16}");

    private void logged(String msg) {
        assertEquals(1, ShadowLog.getLogsForTag("Bugsnag").stream().filter(l -> l.msg.equals(msg)).count());
    }

    @Test
    public void pruningDeletesFinishedWorkOrFailsOnAClosedDatabase() {
        var db = SQLiteDatabase.create(null);
        var handle = new DatabaseHandle(db);
        for (int s = 0; s < 6; s++) db.execSQL("INSERT INTO workspec VALUES (" + s + ", " + s + ")");
        var statement = handle.workSpecDao().pruneStatement;
        // The statement is acquired and released once up front. Getting the same object back after
        // the failed run on the closed database therefore shows that the run released it even
        // then; that run reports a FailureState holding an IllegalStateException. The successful
        // run deletes the rows with state 2, 3 and 5, keeps 0, 1 and 4, and ends its transaction.
        var shared = statement.acquire();
        statement.release(shared);
        var runner = new TaskRunner(new WorkRuntime(handle, null));
        runner.run();
        assertSame(OperationResult.SUCCESS, ((OperationResult) runner.second).state);
        assertEquals("0,1,4", db.compileStatement("SELECT group_concat(state) FROM workspec").simpleQueryForString());
        assertFalse(db.inTransaction());
        db.close();
        runner.run();
        assertTrue(((FailureState) ((OperationResult) runner.second).state).throwable instanceof IllegalStateException);
        assertSame(shared, statement.acquire());
    }

    @Test
    public void foregroundWorkerIsTrackedOnlyWhenRunningWithConstraints() {
        var processor = new WorkProcessor();
        var spec = new WorkSpec("a", 2, Set.of("charging"));
        processor.running.put("a", new WorkerHandle(spec));
        processor.running.put("b", new WorkerHandle(new WorkSpec("b", 0, Set.of())));
        var dispatcher = new TaskDispatcher(null);
        var fd = new ForegroundDispatcher(new WorkRuntime(null, processor), logger, new LimitedDispatcher(dispatcher));
        // Only a running worker with constraints is tracked: b has none and c is not running. The
        // key joins the id and the spec's second argument, giving "a:2". The job receives the
        // dispatcher inside the LimitedDispatcher, not the wrapper.
        new TaskRunner(28, "b", fd).run();
        new TaskRunner(28, "c", fd).run();
        new TaskRunner(28, "a", fd).run();
        assertEquals(Map.of("a:2", spec), fd.workSpecsById);
        assertEquals(Set.of("a:2"), fd.trackedJobs.keySet());
        var job = fd.trackedJobs.get("a:2");
        assertEquals(List.of(logger, spec, dispatcher, fd), List.of(job.tracker, job.workSpec, job.dispatcher, job.listener));
    }

    @Test
    public void internalReportIsSentWithoutApiKeyAndNeverThrows() {
        // The report goes to /notify with the payload bytes, a fixed sha1 integrity header, the
        // internal-error marker and payload version 4.0, and no API key. With an empty config or a
        // null payload, nothing is sent, nothing is thrown, and exactly one failure line is
        // logged.
        new TaskRunner(6, payload, new InternalReportDelegate(config, logger)).run();
        var call = sent.get(0);
        var headers = (Map<String, List<String>>) call[2];
        assertArrayEquals(payload.toByteArray(), (byte[]) call[1]);
        assertEquals(List.of("/notify", "sha1 031a02513e4ed28dfca353f03045caa72901fa51", "bugsnag-android", "4.0"), List.of(call[0],
                headers.get("Bugsnag-Integrity").get(0), headers.get("Bugsnag-Internal-Error").get(0), headers.get("Bugsnag-Payload-Version").get(0)));
        assertFalse(headers.containsKey("Bugsnag-Api-Key"));
        new TaskRunner(6, payload, new InternalReportDelegate(new ClientConfig("", "", "", null), logger)).run();
        new TaskRunner(6, new EventPayload(null), new InternalReportDelegate(config, logger)).run();
        logged("Failed to report internal event to Bugsnag");
        assertEquals(1, sent.size());
    }

    @Test
    public void sessionIsSentStoredOrDroppedAsTheDeliveryAnswers() throws Exception {
        var session = new Session("{}");
        var runner = new TaskRunner(26, session, new SessionTracker(config, logger, () -> new SessionStore(tmp.getRoot())));
        runner.run();
        logged("Sent 1 new session to Bugsnag");
        assertEquals(List.of("/sessions", "1.0"), List.of(sent.get(0)[0], ((Map<String, List<String>>) sent.get(0)[2]).get("Bugsnag-Payload-Version").get(0)));
        assertEquals(0, tmp.getRoot().list().length);
        // A 200 answer sends the session and stores nothing. A 500 answer stores the session as a
        // file, and a 400 answer drops it with a log line, so one file remains, holding the
        // session bytes.
        answer = 500;
        runner.run();
        answer = 400;
        runner.run();
        var files = tmp.getRoot().listFiles();
        assertEquals(1, files.length);
        assertArrayEquals(session.toByteArray(), Files.readAllBytes(files[0].toPath()));
        logged("Dropping invalid session tracking payload");
        answer = 503;
        // With the store rooted at that file and a 503 answer, the tracker logs a failure.
        new TaskRunner(26, session, new SessionTracker(config, logger, () -> new SessionStore(files[0]))).run();
        logged("Session tracking payload failed");
    }

    @Test
    public void handOffsPassTheVeryEventSampleAndResult() {
        List<Object> got = new ArrayList<>();
        CallbackHost host = new CallbackHost() {
            public void dispatchUpdate(UpdateEvent e) { got.add(e); }
            public void dispatchResult(ResultEvent e) { got.add(e); }
        };
        Object[] handed = {new UpdateEvent(), new Sample(), new ResultEvent()};
        // Each hand-off passes its object through unchanged, so got holds the same instances in
        // order.
        new TaskRunner(5, host, handed[0]).run();
        new TaskRunner(14, handed[1], (SampleTracker) got::add).run();
        new TaskRunner(18, handed[2], host).run();
        assertArrayEquals(handed, got.toArray());
    }
}
