package com.wellenex.skin.videocache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dratetia.support.ad.base.AdFormType;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.dratetia.support.ad.base.AdSourceType;
import com.dratetia.support.ad.gdt.data.GDTAdData;
import com.dratetia.support.ad.gdt.data.GDTSDKWrapper;
import com.tormeren.gameshell.Await;
import com.wellenex.skin.cache.AdCacheStore;
import com.wellenex.skin.model.AdRecord;
import com.wellenex.skin.videocache.wrapper.AdWrapper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdTrackingHelperTest {

    /**
     * Bodies of the requests to one path, in the order the server got them.
     */
    private static List<String> reports(StubServer server, String path) {
        return server.requests.stream().filter(r -> r.path.equals(path)).map(r -> r.body).collect(Collectors.toList());
    }

    /**
     * Registers a launcher activity for the package, so a launcher intent for it resolves as if
     * the app were installed.
     */
    private static void install(String packageName) {
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);
    }

    /**
     * Only the fields the reports read: package, name, download URL, version and developer.
     */
    private static TTRewardVideoAd ttAd(String packageName) throws Exception {
        return new TTRewardVideoAd(new JSONObject().put("package_name", packageName).put("app_name", "Game")
                .put("download_url", "https://dl.example/game.apk").put("app_version", "2.0").put("developer_name", "Game Co"));
    }

    @Test
    public void aClickOnATtDownloadAdIsReportedAndItsInstallIsReportedOnceSeen() throws Exception {
        StubServer server = StubServer.fromProject();
        server.start();
        try {
            AdTrackingHelper.INSTANCE.setCleanupPending(true);
            AdTrackingHelper.INSTANCE.reportTtEvent(ttAd("com.example.game"), "click", 1, "2001", "u-1");
            // A click on an ad for an app that is not installed is kept by bundle until the
            // install is seen.
            assertNotNull(AdCacheStore.Companion.queryByBundle("com.example.game"));
            Await.until("the click report", 10, () -> reports(server, "/skin/ad/report").size() == 1);
            String click = reports(server, "/skin/ad/report").get(0);
            assertTrue(click, click.contains("action=click") && click.contains("adAppBundle=com.example.game") && click.contains("source=tt"));

            // Checked every 15 s: not installed yet, then installed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            install("com.example.game");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            Await.until("the install report", 10, () -> reports(server, "/skin/ad/report").size() == 2);
            assertTrue(reports(server, "/skin/ad/report").get(1).contains("action=Install"));
            assertNull(AdCacheStore.Companion.queryByBundle("com.example.game"));

            // A click on an installed app's ad is reported as openApp at once, and not kept.
            AdTrackingHelper.INSTANCE.reportTtEvent(ttAd("com.example.game"), "click", 1, "2001", "u-2");
            // Four reports: the new click and its openApp, after the first click and the Install.
            Await.until("the openApp report", 10, () -> reports(server, "/skin/ad/report").size() == 4);
            // The click and its openApp are posted off the main thread: either may arrive first.
            assertTrue(reports(server, "/skin/ad/report").subList(2, 4).stream().anyMatch(b -> b.contains("action=openApp")));
            assertNull(AdCacheStore.Companion.queryByBundle("com.example.game"));

            // A click record expires after 30 minutes without an install.
            AdCacheStore.Companion.insert(new AdRecord(null, "tt", "2001", "click", "1", "", "1", "", "", "", "", "", "Other",
                    "com.example.other", "", "", "u-3", String.valueOf(System.currentTimeMillis() - Duration.ofMinutes(31).toMillis())));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            assertNull(AdCacheStore.Companion.queryByBundle("com.example.other"));

            // A Kuaishou ad's report with what it holds, a GDT report with no ad, and a wrapped ad's event.
            AdTrackingHelper.INSTANCE.reportKsEvent(new KsRewardVideoAd(new JSONObject("{\"adBaseInfo\":{\"appName\":\"Ks Game\","
                    + "\"appPackageName\":\"com.example.ks\"},\"adConversionInfo\":{\"appDownloadUrl\":\"https://dl.example/ks.apk\"}}")),
                    "show", 3, "2003", "u-4");
            // A null GDT wrapper is still reported. Passed type 2 is reported as type=3, as ks
            // type 3 becomes type=4.
            AdTrackingHelper.INSTANCE.reportGdtEvent(null, "show", 2, "2002", "u-5");
            // A wrapped ad's event goes to /skin/ad/event, not /skin/ad/report.
            new AdWrapper(ttAd("com.example.game"), "2001", AdFormType.REWARD, AdSourceType.PANGlE).reportEvent("show", "x");
            // A GDT ad whose details have no ext, and an id with no GDT ad: each reported with what there is.
            GDTAdData gdtData = new GDTAdData();
            gdtData.setId("g");
            gdtData.setAdKey("gdt-pos");
            GDTSDKWrapper gdt = new GDTSDKWrapper();
            // Loading needs a live activity; the idle below lets it finish before the ad is looked
            // up.
            gdt.loadAds(Robolectric.buildActivity(Activity.class).setup().get(), List.of(gdtData), loaded -> { });
            shadowOf(Looper.getMainLooper()).idle();
            // Ad data with a desc and no ext. Its desc still reaches the report as descAd.
            gdt.getRewardVideoAd("g").setAdData(new JSONObject().put("desc", "Town"));
            AdTrackingHelper.INSTANCE.reportGdtEvent(gdt, "show", 2, "g", "u-6");
            AdTrackingHelper.INSTANCE.reportGdtEvent(gdt, "show", 2, "none", "u-7");
            // Four show reports: ks, the null GDT, id "g" and id "none". The wrapper's show is the
            // one event.
            Await.until("the other reports", 10, () -> reports(server, "/skin/ad/event").size() == 1
                    && reports(server, "/skin/ad/report").stream().filter(b -> b.contains("action=show")).count() == 4);
            assertTrue(reports(server, "/skin/ad/report").stream().anyMatch(b -> b.contains("descAd=Town") && b.contains("uuid=u-6")));
            assertTrue(reports(server, "/skin/ad/report").stream().anyMatch(b -> b.contains("source=ks") && b.contains("type=4") && b.contains("adAppBundle=com.example.ks")));
            assertTrue(reports(server, "/skin/ad/report").stream().anyMatch(b -> b.contains("source=gt") && b.contains("type=3")));
            assertTrue(reports(server, "/skin/ad/event").get(0).contains("source=tt"));
        } finally {
            server.stop();
        }
    }
}
