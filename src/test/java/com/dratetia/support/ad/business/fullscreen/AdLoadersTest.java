package com.dratetia.support.ad.business.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.dratetia.support.ad.business.listener.AdListener;
import com.dratetia.support.ad.business.listener.AdShowListener;
import com.dratetia.support.ad.business.utils.AdPlayState;
import com.dratetia.support.ad.business.utils.DeepLinkConfigHolder;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.data.ListAdData;
import com.dratetia.support.ad.db.AdDatabase;
import com.tormeren.gameshell.HeardListener;
import com.tormeren.gameshell.ShippedData;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * The full-screen loader and the video manager on the SDK stand-ins, with ads from the server
 * stand-in: one zone per SDK and form (adKey suffix "|1" full screen, "|2" GDT reward), a zone
 * whose ad has a blank position id (the SDK gives no ad), a bidding list whose first ad fails (the
 * GDT bid behind it wins; a mediation ad behind a failing one), the app's own video.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLoadersTest {
    /**
     * Each key is a zone. sdkId 1 is Pangle, 2 GDT, 3 Kuaishou and 4 mediation, as the ad classes
     * expected below show. An empty sdkExt makes that entry fail. In "list", the Kuaishou entry
     * fails first, so the GDT bid of 200 wins and its nurl must be called.
     */
    private static final String ANSWER = "{\"code\":0,\"data\":{"
            + "\"g\":{\"sdkResponse\":{\"sdkId\":2,\"sdkExt\":\"gdt-1\"}},"
            + "\"g2\":{\"sdkResponse\":{\"sdkId\":2,\"sdkExt\":\"gdt-2|2\"}},"
            + "\"gf\":{\"sdkResponse\":{\"sdkId\":2,\"sdkExt\":\"gdt-3|1\"}},"
            + "\"k\":{\"sdkResponse\":{\"sdkId\":3,\"sdkExt\":\"ks-pos-2002\"}},"
            + "\"kf\":{\"sdkResponse\":{\"sdkId\":3,\"sdkExt\":\"ks-2|1\"}},"
            + "\"p\":{\"sdkResponse\":{\"sdkId\":1,\"sdkExt\":\"pangle-pos-2001\"}},"
            + "\"pf\":{\"sdkResponse\":{\"sdkId\":1,\"sdkExt\":\"pg-2|1\"}},"
            + "\"m\":{\"sdkResponse\":{\"sdkId\":4,\"sdkExt\":\"md-1\"}},"
            + "\"mf\":{\"sdkResponse\":{\"sdkId\":4,\"sdkExt\":\"md-2|1\"}},"
            + "\"bad\":{\"sdkResponse\":{\"sdkId\":2,\"sdkExt\":\"\"}},"
            + "\"list\":{\"sdkResponse2\":[{\"sdkId\":3,\"sdkExt\":\"\",\"ext\":\"{\\\"bidfloor\\\":300}\"},{\"sdkId\":2,"
            + "\"sdkExt\":\"gdt-4\",\"ext\":\"{\\\"gdtBidding\\\":{\\\"price\\\":200,\\\"token\\\":\\\"t\\\",\\\"nurl\\\":\\\"{{server}}/ad/notice\\\"}}\"}]},"
            + "\"lm\":{\"sdkResponse2\":[{\"sdkId\":2,\"sdkExt\":\"\"},{\"sdkId\":4,\"sdkExt\":\"md-1\"}]},"
            + "\"lv\":{\"videoURL\":\"{{server}}/ad/video.mp4\",\"sdkResponse2\":[{\"sdkId\":2,\"sdkExt\":\"\"}]},"
            + "\"own\":{\"key\":\"own\",\"videoURL\":\"{{server}}/ad/video.mp4\",\"openURL\":\"{{server}}/ad/open?zone=own\"}}}";

    private static StubServer server;
    /**
     * JUnit builds a new instance for each test, so the activity, heard and ready start fresh
     * every time.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<>();
    private AdData ready;

    private final AdListener adListener = new AdListener() {
        @Override public void onRequest() { heard.add("request"); }
        @Override public void onRenderSuccess() { heard.add("render"); }
        @Override public void onShow() { heard.add("show"); }
        @Override public void onClick() { heard.add("click"); }
        @Override public void onClose() { heard.add("close"); }
        @Override public void onError() { heard.add("error"); }
    };

    /**
     * Keeps the ready ad so a test can hand it back to showAd.
     */
    private final AdShowListener showListener = new HeardListener(heard) {
        @Override public void onAdReady(AdData adData) { ready = adData; heard.add("ready " + adData.getId()); }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        Path data = ShippedData.copy();
        // The answer is written into the copied directory before the server starts, because the
        // server serves what is there when it starts.
        Files.writeString(data.resolve("msg_supplier_msgs.json"), ANSWER);
        server = new StubServer(data);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void clearDeepLinkConfig() {
        // The deep-link config is a singleton. Clearing it keeps one test's setting from reaching
        // the next.
        DeepLinkConfigHolder.INSTANCE.setConfig(null);
    }

    /** Runs the main looper until the condition holds (requests answer from other threads). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 seconds. After that, the final assertion fails on
        // the condition itself.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Taps the view with that tag on the SDK's ad page on top. */
    private static void tap(String tag) {
        // Only the most recent dialog is searched, so the ad page must be the last dialog shown.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(tag).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void playToEnd() {
        // Advances the looper clock by 15 seconds. A video longer than that would not reach its
        // end here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
    }

    private boolean heardEnd() {
        // A request ends in either ready or error, so waiting for either one stops on both
        // outcomes.
        return heard.stream().anyMatch(e -> e.startsWith("ready") || e.startsWith("error"));
    }

    @Test
    public void aFullScreenAdOfEachSdkLoadsShowsAndReports() throws Exception {
        for (String zone : new String[]{"g", "k", "p", "m"}) {
            heard.clear();
            FullScreenAdLoader loader = new FullScreenAdLoader(activity);
            loader.requestAd(zone, adListener);
            // showAd is called only after render, because showing earlier has no loaded ad.
            await(() -> heard.contains("render"));
            loader.showAd(null);
            tap("ad");
            tap("close");
            assertEquals(zone, List.of("request", "render", "show", "click", "close"), heard);
        }
    }

    @Test
    public void aFullScreenListTriesItsAdsInOrderAndAFailedOrEmptyRequestIsAnError() throws Exception {
        FullScreenAdLoader loader = new FullScreenAdLoader(activity);
        loader.requestAd("list", adListener);
        await(() -> heard.contains("render"));
        // There are two requests before the single render: the failing Kuaishou entry, then the
        // GDT bid.
        assertEquals(List.of("request", "request", "render"), heard);
        // The Kuaishou ad failed, the GDT bid won: its win notice goes out.
        await(() -> server.requests.stream().anyMatch(r -> r.path.equals("/ad/notice")));

        // A blank position id still makes a request before the error. An empty or unknown zone
        // fails without one.
        String[][] cases = {{"bad", "[request, error]"}, {"", "[error]"}, {"unknown", "[error]"}};
        for (String[] c : cases) {
            heard.clear();
            loader.requestAd(c[0], adListener);
            await(() -> heard.contains("error"));
            assertEquals(c[0], c[1], heard.toString());
        }
    }

    @Test
    public void aFullScreenListLoadsItsMediationAd() throws Exception {
        FullScreenAdLoader loader = new FullScreenAdLoader(activity);
        loader.requestAd("lm", adListener);
        await(() -> heard.contains("render"));
        loader.showAd(null);
        tap("close");
        assertEquals(List.of("request", "request", "render", "show", "close"), heard);
    }

    @Test
    public void aVideoOfEachSdkLoadsInTheFormOfItsSuffixAndPlays() throws Exception {
        String full = "[show, click, complete, success, close]";
        // Play type 1 reward, 2 full screen.
        String[][] cases = {
                {"g", "1", "RewardVideoAD", full}, {"g2", "1", "RewardVideoAD", full},
                {"k", "1", "KsRewardVideoAd", full}, {"p", "1", "TTRewardVideoAd", full},
                {"m", "1", "TTRewardVideoAd", full},
                {"gf", "2", "UnifiedInterstitialAD", "[show, click, success, close]"},
                {"kf", "2", "KsFullScreenVideoAd", "[show, click, success, close]"},
                {"pf", "2", "TTFullScreenVideoAd", full}, {"mf", "2", "MDSDKFSVideoWrapper", full}};
        // A "|1" suffix loads the full-screen form (play type 2). No suffix or "|2" loads the
        // reward form (play type 1). GDT and Kuaishou full-screen ads report no "complete".
        for (String[] c : cases) {
            heard.clear();
            // Reset so the assertion sees the play type set by this load, not the previous case.
            AdPlayState.INSTANCE.setPlayType(0);
            VideoAdManager manager = new VideoAdManager(activity);
            manager.requestAds(c[0], showListener);
            await(this::heardEnd);
            assertEquals(List.of("ready " + c[0]), heard);
            assertEquals(c[0], Integer.parseInt(c[1]), AdPlayState.INSTANCE.getPlayType());
            assertEquals(c[0], c[2], manager.getUnwrappedAd().getClass().getSimpleName());
            heard.clear();
            assertTrue(manager.playAdById(c[0]));
            tap("ad");
            playToEnd();
            tap("close");
            assertEquals(c[0], c[3], heard.toString());
            // Closing must clear the playing state, or the next case would start while still
            // marked playing.
            assertFalse(c[0], AdPlayState.INSTANCE.isPlaying());
        }
    }

    @Test
    public void aVideoListFallsBackAndAFailedOrEmptyRequestIsAnError() throws Exception {
        VideoAdManager manager = new VideoAdManager(activity);
        manager.requestAds("list", showListener);
        await(this::heardEnd);
        assertEquals(List.of("ready list"), heard);
        await(() -> server.requests.stream().anyMatch(r -> r.path.equals("/ad/notice")));
        // The ad in hand loads again.
        heard.clear();
        // Handing back the ad in hand loads it again and reports ready a second time.
        manager.showAd(ready, showListener, false);
        await(this::heardEnd);
        assertEquals(List.of("ready list"), heard);

        // A list of failing ads with a video falls back to its first ad.
        String[][] cases = {{"lv", "[ready lv]"}, {"bad", "[error 无有效广告！]"}, {"", "[error 其他]"},
                {"unknown", "[error 基础请求为空]"}};
        for (String[] c : cases) {
            heard.clear();
            manager.requestAds(c[0], showListener);
            await(this::heardEnd);
            assertEquals(c[0], c[1], heard.toString());
        }
        heard.clear();
        manager.showAd(new ListAdData(new ArrayList<>()), showListener, false);
        // An empty list fails at once, with no await, and reports no request.
        assertEquals(List.of("error 无有效广告！"), heard);
    }

    @Test
    public void aListWhoseAdsAllFailPlaysItsVideoById() throws Exception {
        VideoAdManager manager = new VideoAdManager(activity);
        manager.requestAds("lv", showListener);
        await(this::heardEnd);
        assertTrue(manager.playAdById("lv"));
        // Relies on the page layout: the video view is child 0 and the close control is child 1.
        ViewGroup page = (ViewGroup) ShadowDialog.getLatestDialog().<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
        // The completion listener is called directly to end playback, which then triggers
        // "complete" and "success".
        shadowOf((VideoView) page.getChildAt(0)).getOnCompletionListener().onCompletion(null);
        page.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("ready lv", "show", "complete", "success", "close"), heard);
    }

    @Test
    public void playingByIdHandlesDeepLinksInstalledAppsAndTheOwnVideo() throws Exception {
        VideoAdManager manager = new VideoAdManager(activity);
        // Nothing has been requested yet, so playing by id must fail.
        assertFalse(manager.playAdById("k"));

        // A Kuaishou ad (stubs/data/sdk_ads.json) whose deep link's app is not installed: style 4.
        // It plays once.
        manager.requestAds("k", showListener);
        await(this::heardEnd);
        assertTrue(manager.isAdEnabled());
        // Only the loaded zone plays, so "p" fails while "k" is loaded.
        assertFalse(manager.playAdById("p"));
        assertTrue(manager.playAdById("k"));
        assertEquals(4, AdPlayState.INSTANCE.getAdStyle());
        // Playing uses up the ad: the manager is no longer enabled afterwards.
        assertFalse(manager.isAdEnabled());
        // The logged message must end with the style and the zone, 4 and k.
        assertTrue(ShadowLog.getLogsForTag("AdEventLogger").stream().anyMatch(l -> l.msg.equals("bu_video_ads: 快手激励视频类型_4_k")));
        tap("close");

        // A Pangle ad (stubs/data/sdk_ads.json) with an openable deep link, deep links on; then off:
        // the SDK's style. The shown app offer goes to the offer cache.
        ResolveInfo game = new ResolveInfo();
        game.activityInfo = new ActivityInfo();
        game.activityInfo.packageName = "com.example.game";
        game.activityInfo.name = "com.example.game.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://open")), game);
        DeepLinkConfigHolder.INSTANCE.setConfig(new DeepLinkConfigHolder.DeepLinkConfig("1"));
        manager.requestAds("p", showListener);
        await(() -> heard.contains("ready p"));
        assertTrue(manager.playAdById("p"));
        assertTrue(AdPlayState.INSTANCE.getUseDeepLink());
        assertEquals("game://open", AdPlayState.INSTANCE.getDeepLinkUrl());
        tap("close");
        // The offer row is written off the main thread, so the test waits for it.
        await(() -> AdDatabase.INSTANCE.findByBundle("com.example.game") != null);
        DeepLinkConfigHolder.INSTANCE.setConfig(new DeepLinkConfigHolder.DeepLinkConfig("0"));
        assertTrue(manager.playAdById("p"));
        assertEquals(4, AdPlayState.INSTANCE.getAdStyle());
        tap("close");

        // The app's own video: a tap opens the page its open URL names; the button skips and closes.
        heard.clear();
        manager.requestAds("own", showListener);
        await(this::heardEnd);
        assertTrue(manager.playAdById("own"));
        View page = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> buttons = new ArrayList<>();
        page.findViewsWithText(buttons, "跳过", View.FIND_VIEWS_WITH_TEXT);
        ((ViewGroup) buttons.get(0).getParent()).getChildAt(0).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/ad/landing?zone=1003"));
        buttons.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("ready own", "show", "click", "skip", "close"), heard);
    }
}
