package com.dratetia.support.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dratetia.support.ad.base.AdDownloadManager;
import com.dratetia.support.ad.base.AdFormType;
import com.dratetia.support.ad.base.AdRepository;
import com.dratetia.support.ad.base.AdSourceType;
import com.dratetia.support.ad.business.fullscreen.VideoAdManager;
import com.dratetia.support.ad.business.listener.AdShowListener;
import com.dratetia.support.ad.db.AdDatabase;
import com.dratetia.support.ad.gdt.adapter.GdtAdWrapper;
import com.dratetia.support.ad.model.AdModel;
import com.dratetia.support.ad.pangolin.adapter.PangleInterstitialAd;
import com.dratetia.support.ad.pangolin.adapter.PangolinAdAdapter;
import com.dratetia.support.ad.pangolin.adapter.PangolinRewardAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.tormeren.gameshell.Await;
import com.wellenex.skin.videocache.AdTrackingHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import stubs.server.StubServer;

/**
 * The repository is a process-wide singleton, so rows written by one step of a test are still
 * there for the next step.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferCacheTest {

    private static final String BUNDLE = "com.example.game";
    private static final AdRepository repo = AdRepository.INSTANCE;

    /** Waits until the download manager's worker has run what was handed to it. */
    private static void drain() throws Exception {
        // Reads the private static field by reflection, so renaming executorHolder or changing its
        // Lazy type breaks every test here. The empty task finishing shows that earlier work is
        // done only while the executor runs tasks one at a time in order. The 5 second limit turns
        // a stuck worker into a TimeoutException instead of a hang.
        Field holder = AdDownloadManager.class.getDeclaredField("executorHolder");
        holder.setAccessible(true);
        ((ExecutorService) ((Lazy<?>) holder.get(null)).getValue()).submit(() -> { }).get(5, TimeUnit.SECONDS);
    }

    private static JSONObject material(String bundle) throws Exception {
        // Reuses one Pangle fixture and overwrites package_name, so the same material can stand
        // for any app.
        return AdProviderModelTest.pangle().put("package_name", bundle);
    }

    private static String cachedForm(String bundle) {
        AdModel m = repo.getCachedAd(bundle);
        // Gives "form code/source code". In these tests, "2/1" is a Pangle interstitial, "1/1" a
        // Pangle reward, "1/2" a GDT reward and "1/3" a Kuaishou reward.
        return m == null ? null : m.getAdFormType() + "/" + m.getAdSourceType();
    }

    @Test
    public void offersAreCachedByRankOnlyWhileCachingIsOnAndTheAppIsNotInstalled() throws Exception {
        TTFullScreenVideoAd full = new TTFullScreenVideoAd(material(BUNDLE));
        PangleInterstitialAd interstitialPangle = new PangleInterstitialAd(full, "i", AdFormType.INTERSTITIAL, AdSourceType.PANGlE);

        // With caching off, an impression must write no row. The second argument is a span in
        // milliseconds, and one day is 86,400,000.
        repo.setCacheEnabled(false, 0);
        interstitialPangle.reportImpression();
        drain();
        assertNull(repo.getCachedAd(BUNDLE));

        repo.setCacheEnabled(true, TimeUnit.DAYS.toMillis(1));
        interstitialPangle.reportImpression();
        drain();
        assertEquals("2/1", cachedForm(BUNDLE));

        // A reward ad from GDT ranks better in form but worse in source: the Pangle one stays.
        RewardVideoAD gdt = new RewardVideoAD(RuntimeEnvironment.getApplication(), "pos", null, true);
        gdt.setAdData(new JSONObject().put("ext", new JSONObject().put("packagename", BUNDLE).put("appname", "Game")));
        new GdtAdWrapper(gdt, "g", AdFormType.REWARD, AdSourceType.GDT).load();
        // A Pangle banner ranks worse in form.
        new PangolinAdAdapter(full, "b", AdFormType.BANNER, AdSourceType.PANGlE).reportShow();
        drain();
        assertEquals("2/1", cachedForm(BUNDLE));

        // A Pangle reward ad ranks at least as high on both: it replaces the row.
        new PangolinRewardAd(new TTRewardVideoAd(material(BUNDLE)), "r", AdFormType.REWARD, AdSourceType.PANGlE).release();
        drain();
        assertEquals("1/1", cachedForm(BUNDLE));
        // Id "r" instead of "i" shows the old row was replaced as a whole, not merged.
        assertEquals("r", repo.getCachedAd(BUNDLE).getAdId());

        // An app that is installed (it has a launcher activity) is not offered.
        String installed = "com.example.installed";
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = installed;
        launcher.activityInfo.name = installed + ".Main";
        // The package counts as installed only when the install check queries an intent that
        // matches this registered one: main action, launcher category and this package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(installed), launcher);
        new PangolinRewardAd(new TTRewardVideoAd(material(installed)), "r", AdFormType.REWARD, AdSourceType.PANGlE).release();
        drain();
        // A Pangle reward would outrank any row, yet an installed app gets none.
        assertNull(repo.getCachedAd(installed));
    }

    @Test
    public void shippedRewardVideosOfEachSdkReachTheOfferCacheAndTheGdtReport() throws Exception {
        StubServer server = StubServer.fromProject();
        server.start();
        try {
            VideoAdManager manager = new VideoAdManager(Robolectric.buildActivity(Activity.class).setup().get());
            // The proxy returns null for every call. That works for void listener methods, but a
            // method with a primitive return type would throw NullPointerException.
            AdShowListener quiet = (AdShowListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{AdShowListener.class}, (p, m, a) -> null);
            // The shipped zones of Pangle, Kuaishou and GDT, and the apps of their ads (stubs/data/sdk_ads.json).
            String[][] cases = {{"jlsp_jz_2001", "com.example.game", "1/1"}, {"jlsp_jz_2002", "com.example.ksgame", "1/3"},
                    {"jlsp_jz_2003", "com.example.puzzle", "1/2"}};
            for (String[] c : cases) {
                manager.requestAds(c[0], quiet);
                // Each poll idles the main looper so posted callbacks run. The id check is needed
                // because the manager still holds the previous zone's ad after each earlier
                // iteration.
                Await.until(c[0], 10, () -> {
                    shadowOf(Looper.getMainLooper()).idle();
                    return manager.getAdData() != null && manager.getAdData().getId().equals(c[0]);
                });
                assertTrue(manager.playAdById(c[0]));
                drain();
                assertEquals(c[0], c[2], cachedForm(c[1]));
            }
            // getRawAd() is the ad of the last case, the GDT zone, so the report must carry source
            // gt and that ad's app.
            AdTrackingHelper.INSTANCE.reportGdtEvent(manager.getRawAd(), "show", 2, "jlsp_jz_2003", "u-1");
            Await.until("the GDT report", 10, () -> server.requestsTo("/skin/ad/report").stream()
                    .anyMatch(r -> r.body.contains("source=gt") && r.body.contains("adAppBundle=com.example.puzzle")));
        } finally {
            // Stopped in finally so a failed assertion still frees the server.
            server.stop();
        }
    }

    @Test
    public void theDownloadPathIsRecordedOncePerCachedBundle() throws Exception {
        PangolinAdAdapter ad = new PangolinAdAdapter(new TTRewardVideoAd(material(BUNDLE)), "b", AdFormType.BANNER, AdSourceType.PANGlE);
        ad.reportEvent("/sdcard/first.apk");
        ad.reportShow();
        drain();
        // The path reported before the bundle had a row is not kept: the new row has "".
        assertEquals("", repo.getCachedAd(BUNDLE).getSavePath());

        ad.reportEvent("/sdcard/first.apk");
        // Once a row exists, the first reported path is stored, and the later path from the reward
        // ad does not overwrite it.
        new PangolinRewardAd(new TTRewardVideoAd(material(BUNDLE)), "r", AdFormType.REWARD, AdSourceType.PANGlE).trackEvent("/sdcard/second.apk");
        drain();
        assertEquals("/sdcard/first.apk", repo.getCachedAd(BUNDLE).getSavePath());
    }

    @Test
    public void theRepositoryQueriesAndEvictsTheCache() throws Exception {
        long now = System.currentTimeMillis();
        // The third argument is the name, the ninth the source code, the tenth the form code and
        // the twelfth the time in milliseconds. The form counts (a and c have 1) and the source
        // counts (b and c have 2) below depend on these positions.
        AdDatabase.INSTANCE.insert(new AdModel("a.reward", "", "A", "", "", "", "", "4", "1", "1", "", String.valueOf(now), "1"));
        AdDatabase.INSTANCE.insert(new AdModel("b.banner", "", "B", "", "", "", "", "4", "2", "5", "", String.valueOf(now), "2"));
        // Two days old, so evicting with a one-day age removes only this row, and 3 rows become 2.
        AdDatabase.INSTANCE.insert(new AdModel("c.old", "", "C", "", "", "", "", "4", "2", "1", "",
                String.valueOf(now - TimeUnit.DAYS.toMillis(2)), "3"));

        assertEquals(3, repo.getAllCachedAds().size());
        assertTrue(repo.isBundleCached("b.banner"));
        assertFalse(repo.isBundleCached("d.none"));
        assertTrue(repo.isSourceTypeCached(AdSourceType.GDT.getCode()));
        assertFalse(repo.isSourceTypeCached(AdSourceType.KS.getCode()));
        assertEquals("B", repo.getCachedAd("b.banner").getAdName());
        assertEquals(2, repo.getCachedAdsByForm(AdFormType.REWARD.getCode()).size());
        assertEquals(2, repo.getCachedAdsBySource(AdSourceType.GDT.getCode()).size());

        repo.evictExpired(TimeUnit.DAYS.toMillis(1));
        assertFalse(repo.isBundleCached("c.old"));
        assertEquals(2, repo.getAllCachedAds().size());
    }
}
