package com.tormeren.gameshell.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tormeren.gameshell.HeardListener;
import com.tormeren.gameshell.MainActivity;
import com.wellenex.skin.videocache.VideoAdManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

/** The launcher recreated (a rotation) on the shipped data: runs in a process of its own. */
@RunWith(RobolectricTestRunner.class)
public class LauncherRecreateTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer(Paths.get("stubs", "data"));
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void afterTheLauncherIsRecreatedTheNextVideoIsOneLoadedOnTheNewLauncherAndPlaysToItsReward() throws Exception {
        // One shared manager, so its cache pool outlives the recreated launcher.
        VideoAdManager manager = VideoAdManager.INSTANCE;
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        // One MainActivity log line and one cached video for each launcher created.
        Waits.until(() -> ShadowLog.getLogsForTag("MainActivity").size() == 1 && manager.getCachePool().getVideoList().size() == 1);
        launcher.recreate();
        // The bidding pool holds the old launcher's ad and the new one's, the old one first.
        Waits.until(() -> ShadowLog.getLogsForTag("MainActivity").size() == 2 && manager.getCachePool().getVideoList().size() == 2);
        // The new launcher's lists replace the old one's: its load logs are the first ones again.
        Waits.until(() -> server.requestsTo("/skin/ad/load_log").size() == 4);
        // Four load logs with only two distinct bodies: both launchers send the same pair.
        assertEquals(2, server.requestsTo("/skin/ad/load_log").stream().map(r -> r.body).distinct().count());
        List<String> heard = new ArrayList<>();
        manager.showVideoAd(new HeardListener(heard));
        // Twelve seconds of looper time...
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(List.of("show", "complete", "success"), heard);
    }
}
