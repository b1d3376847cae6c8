package com.tormeren.gameshell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The app's start when the install trace answers after the 10-second fallback: a process of its own. */
@RunWith(RobolectricTestRunner.class)
public class StartupFallbackTest {
    private static final MockWebServer server = new MockWebServer();
    private static final List<String> events = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The trace answers 11 s late, a second past the 10-second fallback, so the
                // fallback fires first.
                if (request.getPath().startsWith("/trace/install")) {
                    return new MockResponse().setBody("{\"code\":200,\"data\":{\"paramsData\":\"late\"}}").setBodyDelay(11, TimeUnit.SECONDS);
                }
                // Only event bodies are kept. The list is copy-on-write because the server thread
                // adds while the test thread reads.
                if (request.getPath().startsWith("/adstatistic/event")) {
                    events.add(request.getBody().readUtf8());
                }
                return new MockResponse().setBody("{}");
            }
        });
        server.start();
        // Set in @BeforeClass, before the application is created, so the app starts with this
        // address.
        System.setProperty("gameshell.server", server.url("/").toString());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        System.setProperty("gameshell.server", "http://127.0.0.1:9");
        server.shutdown();
    }

    @Test
    public void theFallbackTracksStartupAndTheLateTraceDoesNotTrackItAgain() throws Exception {
        Await.until("the fallback's Startup event", 15, () -> !events.isEmpty());
        Await.until("the late trace", 15, () -> !ShadowLog.getLogsForTag("ShareTraceHelper").isEmpty());
        // Leaves time for a second event after the late trace before counting.
        Thread.sleep(1000);
        assertEquals(1, events.size());
        // The one event must not carry the late trace's data.
        assertFalse(events.get(0), events.get(0).contains("late"));
    }
}
