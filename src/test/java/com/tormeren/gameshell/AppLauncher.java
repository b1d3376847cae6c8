package com.tormeren.gameshell;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import stubs.server.StubServer;

/**
 * Runs the app under Robolectric against the server stand-in and prints its log (README's start
 * command). Not part of the test run: surefire picks it up only when named with -Dtest.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    private static StubServer server;

    /** Runs before the application is created, so that the app starts pointed at the stand-in. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.fromProject();
        server.start();
    }

    @Test
    public void run() throws Exception {
        // What the app logged while it was being created, then everything as it comes.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.type + "/" + item.tag + ": " + item.msg);
        }
        // From here on, log lines print as they are written instead of being collected.
        ShadowLog.stream = System.out;
        try {
            System.out.println("[launcher] application " + org.robolectric.RuntimeEnvironment.getApplication().getClass().getName() + " created");
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            System.out.println("[launcher] activity " + activity.getClass().getName() + " created");
            // The run length comes from launcher.seconds, 20 by default; -Dlauncher.seconds=60
            // runs 600 steps.
            long seconds = Long.getLong("launcher.seconds", 20);
            // Each step moves the main looper's clock 100 ms and sleeps 100 ms of real time, so
            // the app's own threads get time to answer.
            for (long i = 0; i < seconds * 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
        } finally {
            // The server stops even when the run fails.
            server.stop();
        }
    }
}
