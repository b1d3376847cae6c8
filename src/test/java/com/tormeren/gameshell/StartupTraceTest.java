package com.tormeren.gameshell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import stubs.server.StubServer;

/** The app's start with tracing on (stubs/data): runs in a process of its own. */
@RunWith(RobolectricTestRunner.class)
public class StartupTraceTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.fromProject();
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Bodies of the recorded requests whose path matches exactly, in the order they came.
     */
    static List<String> requests(StubServer server, String path) {
        return server.requests.stream().filter(r -> r.path.equals(path)).map(r -> r.body).collect(Collectors.toList());
    }

    @Test
    public void startupIsTrackedOnceWithTheInstallTrace() throws Exception {
        // Taken at test start, so the wait below reaches at least 11 s, past the 10-second
        // fallback, before counting events again.
        long started = System.currentTimeMillis();
        Await.until("the Startup event", 15, () -> !requests(server, "/adstatistic/event").isEmpty());
        assertEquals(1, requests(server, "/trace/install").size());
        String event = requests(server, "/adstatistic/event").get(0);
        assertTrue(event, event.contains("\"event\":\"Startup\"") && event.contains("\"extraInfo\":\"inviter=1001&campaign=launch\""));
        assertTrue(event, event.contains("\"deviceId\":"));

        // The answer cancelled the 10-second fallback.
        Thread.sleep(Math.max(0, started + 11_000 - System.currentTimeMillis()));
        assertEquals(1, requests(server, "/adstatistic/event").size());
    }
}
