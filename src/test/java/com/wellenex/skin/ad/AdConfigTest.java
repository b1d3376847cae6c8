package com.wellenex.skin.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import cn.branonex.adstatistic.profile.ProfileManager;

import com.dratetia.support.ad.AdSdkManager;
import com.tormeren.gameshell.Await;
import com.tormeren.gameshell.config.OnlineParams;
import com.wellenex.skin.model.AdSwitchConfig;
import com.wellenex.skin.model.VideoAdItem;
import com.wellenex.skin.videocache.VideoAdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import kotlin.Unit;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

    /**
     * Both singletons outlive a test, so each test starts with no config and no disabled keys.
     */
    @Before
    public void clear() {
        AdConfig.instance.setAdConfig(null);
        AdSdkManager.INSTANCE.getSourceRegistry().clearDisabledKeys();
    }

    /**
     * Each rule as "posId ClassName", sorted, so the sets compare regardless of order.
     */
    private static Set<String> blockRules() {
        return AdSdkManager.INSTANCE.getBlockRules().stream()
                .map(rule -> rule.getPosId() + " " + rule.getAdClass().getSimpleName()).collect(Collectors.toCollection(TreeSet::new));
    }

    @Test
    public void syncFetchesTheConfigAndRegistersTheDisabledKeysOfTheNewProfile() throws Exception {
        // Nothing answers: the config and the registry stay as they were.
        AdConfig.instance.syncConfig();
        // The sleep lets the failed request end, and idling delivers anything it posted before the
        // check.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AdConfig.instance.getAdConfig());
        assertTrue(blockRules().isEmpty());

        StubServer server = StubServer.fromProject();
        server.start();
        try {
            // An unknown profile (none saved yet) is reported as "".
            AdConfig.instance.syncConfig();
            // Idling inside the wait, because results are applied on the main looper.
            Await.until("the config and the disabled keys", 10, () -> {
                shadowOf(Looper.getMainLooper()).idle();
                return AdConfig.instance.getAdConfig() != null && !blockRules().isEmpty();
            });
            assertEquals(new AdSwitchConfig("0", "1", "0", "GDT videos are switched off for now."), AdConfig.instance.getAdConfig());
            // tt's key blocks both Pangolin data classes, gt's the GDT one; the key no ad id maps is left out.
            assertEquals(Set.of("cp_common_1001 PangolinAdData", "cp_common_1001 MDAdData", "cp_common_1005 GDTAdData"), blockRules());
            assertEquals("p2", ProfileManager.INSTANCE.getProfile());
            // With no profile saved, "" is sent, and the answer saves "p2".
            assertTrue(server.requests.stream().anyMatch(r -> r.path.equals("/skin/ad/profile") && r.body.contains("\"profile\":\"\"")));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theFilterRefreshesOnlyAtItsPercentageAndAppliesTheFlagsWithTheTips() throws Exception {
        // null means no answer yet.
        AtomicReference<Boolean> result = new AtomicReference<>();
        // No percentage: no request, and the kept config counts as applied.
        AdConfig.instance.applyAdFilter(true, ok -> { result.set(ok); return Unit.INSTANCE; });
        assertEquals(true, result.get());

        // A loaded GDT video, which the config's "gt" flag switches off.
        Path data = Files.createTempDirectory("filter");
        Files.copy(Path.of("stubs", "data", "msg_supplier_msgs.json"), data.resolve("msg_supplier_msgs.json"));
        // 150 is above 100, so the filter is always asked.
        Files.writeString(data.resolve("app_online_params.json"), "{\"filter_ad_update_probabity\":\"150\"}");
        StubServer server = new StubServer(data);
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            VideoAdItem gdt = VideoAdManager.INSTANCE.createAdItem(activity, "tzbwz_jlsp_jz_bding", "jlsp_jz_2003", List.of(), 0);
            VideoAdManager.INSTANCE.setAds(activity, null, new ArrayList<>(List.of(gdt)), null);
            Await.until("the video", 10, () -> { shadowOf(Looper.getMainLooper()).idle(); return gdt.getVideoCacheModel().isLoaded(); });
            // Fetched after the video loaded and before the filter runs.
            OnlineParams.fetch(RuntimeEnvironment.getApplication().getSharedPreferences("online_params", Context.MODE_PRIVATE));
            // 150 is taken as 100: always asked. No config at the server: not applied.
            result.set(null);
            AdConfig.instance.applyAdFilter(true, ok -> { result.set(ok); return Unit.INSTANCE; });
            Await.until("the answer", 10, () -> { shadowOf(Looper.getMainLooper()).idle(); return result.get() != null; });
            assertFalse(result.get());
            // A failed fetch leaves the loaded video enabled.
            assertTrue(gdt.getVideoCacheModel().isEnabled());

            // With the config on the server, its "gt" flag disables the video and its tip shows as
            // a toast.
            Files.copy(Path.of("stubs", "data", "skin_ad_config.json"), data.resolve("skin_ad_config.json"));
            result.set(null);
            AdConfig.instance.applyAdFilter(true, ok -> { result.set(ok); return Unit.INSTANCE; });
            Await.until("the answer", 10, () -> { shadowOf(Looper.getMainLooper()).idle(); return result.get() != null; });
            assertTrue(result.get());
            assertFalse(gdt.getVideoCacheModel().isEnabled());
            assertEquals("GDT videos are switched off for now.", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}
