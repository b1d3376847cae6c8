package com.tormeren.gameshell.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tormeren.gameshell.event.AdStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kotlin.Unit;
import stubs.server.StubServer;

/**
 * Interstitials by scene on the shipped ad data: key tzbwz_cp_common maps to cp_common_1001 (a GDT
 * ad there), scene 5 to cp_common_1005 (no ad there, until the test adds one).
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {
    private final List<String> heard = new ArrayList<>();
    private StubServer server;

    /**
     * Hears ad states posted on the default bus. Registered in the test and unregistered after it,
     * so later tests do not feed this list.
     */
    @Subscribe
    public void onAdState(AdStateEvent event) {
        heard.add("state " + event.getState());
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /** How many rendered ads wait in the pool of that ad id. */
    @SuppressWarnings("unchecked")
    private static int pooled(String adId) {
        // Reads the private static adPoolsByScene map by reflection, and a missing pool counts as
        // 0. Renaming the field turns this into an AssertionError.
        try {
            Field pools = InterstitialAdManager.class.getDeclaredField("adPoolsByScene");
            pools.setAccessible(true);
            List<?> pool = ((Map<String, List<?>>) pools.get(null)).get(adId);
            return pool == null ? 0 : pool.size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The zoneIds query value of each ad request, in order.
     */
    private List<String> zonesAsked() {
        return server.requestsTo("/msg/supplier/msgs").stream()
                .map(r -> r.query.replaceAll(".*zoneIds=([^&]*).*", "$1")).collect(Collectors.toList());
    }

    /**
     * Waits for the first event. When state 0 was heard an ad dialog is up: it is closed through
     * its view tagged "close", and the looper then runs the close. Otherwise only the end callback
     * is heard.
     */
    private void showAndClose(String scene) throws Exception {
        InterstitialAdManager.instance.showAd(scene, () -> {
            heard.add("end " + scene);
            return Unit.INSTANCE;
        });
        Waits.until(() -> !heard.isEmpty());
        if (heard.contains("state 0")) {
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("close").performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void scenesShowPooledOrFreshAdsPostTheirStatesAndRefill() throws Exception {
        Path data = Files.createTempDirectory("interstitial");
        Path ads = data.resolve("msg_supplier_msgs.json");
        Files.copy(Paths.get("stubs", "data", "msg_supplier_msgs.json"), ads);
        server = new StubServer(data);
        server.start();
        EventBus.getDefault().register(this);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        InterstitialAdManager.instance.preloadAds(activity);
        // Preloading fills the common pool with two ads, one request each.
        Waits.until(() -> pooled("cp_common_1001") == 2);
        assertEquals(List.of("cp_common_1001", "cp_common_1001"), zonesAsked());

        // Scene 9 has no id of its own: the common pool's ad shows at once; its close refills.
        showAndClose("9");
        assertEquals(List.of("state 0", "end 9", "state 1"), heard);
        Waits.until(() -> pooled("cp_common_1001") == 2);
        // One more request refilled the common pool after the close.
        assertEquals(3, zonesAsked().size());

        // Scene 5 has its own id, with an empty pool: the load on the spot fails, the caller goes on.
        heard.clear();
        showAndClose("5");
        assertEquals(List.of("end 5"), heard);
        assertEquals("cp_common_1005", zonesAsked().get(3));

        // Now the server has an ad for it: loaded, shown, closed, and both pools are refilled.
        Files.writeString(ads, Files.readString(ads).replace("\"data\": {", "\"data\": {\"cp_common_1005\":{\"sdkResponse\":{\"sdkId\":2,\"sdkExt\":\"gdt-5\"}},"));
        heard.clear();
        showAndClose("5");
        assertEquals(List.of("state 0", "end 5", "state 1"), heard);
        Waits.until(() -> pooled("cp_common_1005") == 2);
        // Scene 5's ads do not touch the common pool: it still holds two.
        assertEquals(2, pooled("cp_common_1001"));
    }
}
