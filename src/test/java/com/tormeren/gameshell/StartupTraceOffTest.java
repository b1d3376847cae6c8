package com.tormeren.gameshell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Path;

import stubs.server.StubServer;

/** The app's start with tracing off: runs in a process of its own. */
@RunWith(RobolectricTestRunner.class)
public class StartupTraceOffTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Only the three answers start-up needs are written, and startup_trace "0" turns tracing
        // off.
        Path data = Files.createTempDirectory("trace-off");
        Files.writeString(data.resolve("app_online_params.json"), "{\"startup_trace\":\"0\"}");
        Files.writeString(data.resolve("adstatistic_event.json"), "{\"code\":200}");
        Files.writeString(data.resolve("trace_install.json"), "{\"code\":200,\"data\":{\"paramsData\":\"a=1\"}}");
        server = new StubServer(data);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void startupGoesAtOnceAndTheFirstActivityReportsTheInstallOnce() throws Exception {
        Await.until("the Startup event", 10, () -> !StartupTraceTest.requests(server, "/adstatistic/event").isEmpty());
        String event = StartupTraceTest.requests(server, "/adstatistic/event").get(0);
        // Tracked without waiting: no providers set, no trace asked for.
        assertTrue(event, event.contains("\"event\":\"Startup\"") && !event.contains("deviceId") && !event.contains("extraInfo"));
        assertTrue(StartupTraceTest.requests(server, "/trace/install").isEmpty());

        // The first screen is created twice, yet the install must be reported only once.
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildActivity(MainActivity.class).setup();
        Await.until("the install report", 10, () -> !StartupTraceTest.requests(server, "/trace/install").isEmpty());
        // Leaves time for a second report to arrive before counting.
        Thread.sleep(1000);
        assertEquals(1, StartupTraceTest.requests(server, "/trace/install").size());
        String params = StartupTraceTest.requests(server, "/trace/install").get(0);
        assertTrue(params, params.contains("\"pkg\":\"com.tormeren.gameshell\"") && params.contains("\"os\":\"android\""));
        assertFalse(params, params.contains("\"gr\""));
        // The install report brings no second Startup event.
        assertEquals(1, StartupTraceTest.requests(server, "/adstatistic/event").size());
        // Start-up has stopped waiting: the first screen loads its reward videos.
        Await.until("the reward videos", 10, () -> ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(l -> l.msg.startsWith("reward videos loaded")));
    }
}
