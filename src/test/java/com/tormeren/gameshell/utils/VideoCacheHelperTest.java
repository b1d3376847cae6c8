package com.tormeren.gameshell.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.tormeren.gameshell.ShippedData;
import com.tormeren.gameshell.config.OnlineParams;
import com.wellenex.skin.model.AdSwitchConfig;
import com.wellenex.skin.videocache.VideoAdManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import kotlin.Unit;
import stubs.server.StubServer;

/**
 * The app's reward-video list from its online params, on the server and SDK stand-ins: keys the ad
 * config maps (tzbwz_jlsp_jz_t a Pangle, tzbwz_jlsp_jz_f a Kuaishou video, tzbwz_cp_common a GDT ad
 * that is only a fallback here) and one it does not.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCacheHelperTest {
    /**
     * Static because the server has to be running before the application starts, once for the
     * class.
     */
    private static Path data;
    private static StubServer server;

    /** Runs before the application is created, so that it reads these online params. */
    @BeforeClass
    public static void startServer() throws Exception {
        data = ShippedData.copy();
        // Of the three entries only the two mapped keys make the list (size 2), and the unmapped
        // sub key "none" is dropped from the first.
        Files.writeString(data.resolve("app_online_params.json"), "{\"ad_jlisp_jz_list_192\":\"[{\\\"key\\\":\\\"tzbwz_jlsp_jz_t\\\","
                + "\\\"subKeys\\\":[\\\"tzbwz_cp_common\\\",\\\"none\\\"],\\\"loadType\\\":0},{\\\"key\\\":\\\"none\\\"},"
                + "{\\\"key\\\":\\\"tzbwz_jlsp_jz_f\\\",\\\"loadType\\\":1}]\"}");
        server = new StubServer(data);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theConfiguredVideosLoadOnceStartUpLetsThemAndTheCacheModeFollowsWhatIsReady() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoAdManager manager = VideoAdManager.INSTANCE;
        VideoCacheHelper helper = VideoCacheHelper.INSTANCE;
        // Waits for the params fetched when the application started, since uploadCache reads them.
        Waits.until(() -> OnlineParams.getString("ad_jlisp_jz_list_192") != null);
        helper.uploadCache(activity);
        // The app's start lets the videos load (StartupScheduler) about two seconds in.
        Waits.until(() -> manager.getFirstPlayableUrl() != null);
        assertEquals(2, manager.getVideoAdList().size());
        assertEquals(List.of("tzbwz_cp_common"), manager.getVideoAdList().get(0).getSubAdId());
        // The cache id jlsp_jz_2001 maps back to its key tzbwz_jlsp_jz_t.
        assertEquals("tzbwz_jlsp_jz_t", helper.getCachedUrl("jlsp_jz_2001"));
        // Mode 1 while the first entry's own video is ready, 2 when only a fallback is, and 3 when
        // nothing in the list is.
        assertEquals(1, helper.getCacheMode());
        // With the Pangle video off, the first ready one is its GDT fallback, under its own key.
        Waits.until(() -> manager.getVideoAdList().get(0).getVideoCacheModel().getLoadedSubModels().size() == 1);
        // "1" as the first flag switches that entry's video off.
        manager.applyFlagsToAll(new AdSwitchConfig("1", null, null, null));
        assertEquals("tzbwz_cp_common", helper.getCachedUrl(manager.getFirstPlayableUrl()));
        assertEquals(2, helper.getCacheMode());
        // The normal list's load log names each ready id once.
        Waits.until(() -> server.requestsTo("/skin/ad/load_log").stream().anyMatch(r -> (r.query == null ? r.body : r.query)
                .contains("adType=normal&cacheIds=jlsp_jz_2001%2Ccp_common_1001&")));

        // An empty list: nothing to load, the end is still told; nothing in the list is cached.
        Files.writeString(data.resolve("app_online_params.json"), "{}");
        // Refetched so that the empty params replace the list.
        OnlineParams.fetch(activity.getSharedPreferences("online_params", Context.MODE_PRIVATE));
        boolean[] end = {false};
        // The end callback must fire even with nothing to load, or a caller waiting on it would
        // never go on.
        helper.loadFirst(activity, () -> {
            end[0] = true;
            return Unit.INSTANCE;
        });
        Waits.until(() -> end[0]);
        assertTrue(manager.getVideoAdList().isEmpty());
        assertEquals(3, helper.getCacheMode());
    }
}
