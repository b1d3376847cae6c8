package com.wellenex.skin.videocache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dratetia.support.ad.business.listener.AdShowListener;
import com.tormeren.gameshell.HeardListener;
import com.tormeren.gameshell.ShippedData;
import com.wellenex.skin.model.AdRequestInfo;
import com.wellenex.skin.model.AdSwitchConfig;
import com.wellenex.skin.model.VideoAdItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kotlin.Unit;
import stubs.server.StubServer;

/**
 * The reward-video cache on the SDK stand-ins with ads from the server stand-in: a Pangle (t) and
 * a Kuaishou (f) video with their floors, GDT bids with their prices (bid, b1, b2, b3).
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoCacheTest {
    /**
     * Shared by all tests: started before the application reads its online params.
     */
    private static StubServer server;
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<>();
    private final AdShowListener listener = new HeardListener(heard);

    /**
     * One leading-comma JSON member for a GDT bid at the given price. Its win and loss URLs come
     * back to this server as /ad/notice with win= or loss= and the zone. The ext is a JSON string
     * inside JSON inside Java, hence the triple escapes.
     */
    private static String bid(String zone, int price) {
        return ",\"" + zone + "\":{\"ad_source_mark\":\"gdt\",\"sdkResponse\":{\"sdkId\":2,\"sdkExt\":\"gdt-" + zone + "\",\"ext\":\"{\\\"gdtBidding\\\":{\\\"price\\\":"
                + price + ",\\\"token\\\":\\\"tk\\\",\\\"nurl\\\":\\\"{{server}}/ad/notice?win=" + zone
                + "\\\",\\\"lurl\\\":\\\"{{server}}/ad/notice?loss=" + zone + "\\\"}}\"}}";
    }

    /** Runs before the application is created, so that it reads these online params. */
    @BeforeClass
    public static void startServer() throws Exception {
        Path data = ShippedData.copy();
        // A pool limit of 2: with bids of 100, 300 and 200, only 300 and 200 are kept.
        Files.writeString(data.resolve("app_online_params.json"), "{\"ad_cache_bidding_number\":\"2\"}");
        // "bad" has an empty sdkExt, which the batch loader leaves out.
        Files.writeString(data.resolve("msg_supplier_msgs.json"), "{\"code\":0,\"data\":{"
                + "\"t\":{\"sdkResponse\":{\"sdkId\":1,\"sdkExt\":\"pg-t\",\"ext\":\"{\\\"bidfloor\\\":150}\"}},"
                + "\"f\":{\"sdkResponse\":{\"sdkId\":3,\"sdkExt\":\"ks-f\",\"ext\":\"{\\\"bidfloor\\\":120}\"}},"
                + "\"bad\":{\"sdkResponse\":{\"sdkId\":3,\"sdkExt\":\"\"}}"
                + bid("bid", 180) + bid("b1", 100) + bid("b2", 300) + bid("b3", 200) + "}}");
        server = new StubServer(data);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Up to 1500 polls of 10 ms, about 15 s, idling the main looper each time. It fails if the
     * condition is still false after that.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static List<String> sent(String path) {
        // GET requests are compared by query, others by body.
        return server.requestsTo(path).stream().map(r -> r.query == null ? r.body : r.query).collect(Collectors.toList());
    }

    /** Plays the ad on top to its end and closes it. */
    private static void playToEndAndClose() {
        // 15 s of looper time plays the video to its end before the close view, found by its tag,
        // is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("close").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AdCacheModel model(String id) {
        return new AdCacheModel(activity, id, null, 60_000, false);
    }

    @Test
    public void theManagerLoadsItsListsAndPoolAndShowsTheBestAdLeftOnByTheSwitchFlags() throws Exception {
        VideoAdManager manager = VideoAdManager.INSTANCE;
        ArrayList<VideoAdItem> items = new ArrayList<>(Arrays.asList(manager.createAdItem(activity, "key_t", "t", Collections.emptyList(), 0),
                manager.createAdItem(activity, "key_f", "f", Collections.emptyList(), 1)));
        boolean[] end = {false};
        manager.setAds(activity, new AdRequestInfo("key_bid", "bid"), items, () -> {
            end[0] = true;
            return Unit.INSTANCE;
        });
        // Waits for the end callback, for the second item to load and for the pool to hold a bid.
        await(() -> end[0] && items.get(1).getVideoCacheModel().isLoaded() && !manager.getCachePool().getVideoList().isEmpty());
        assertEquals("key_t", manager.getVideoUrlMap().get(manager.getFirstPlayableUrl()));
        // Each list's load log: what it holds ready and what loaded.
        await(() -> sent("/skin/ad/load_log").contains("type=1&adType=preload&cacheIds=f&loadedIds=f&pkg=com.tormeren.gameshell")
                && sent("/skin/ad/load_log").stream().anyMatch(b -> b.startsWith("type=0&adType=normal&") && b.contains("&loadedIds=t&")));

        // "tt" switches the Pangle video off; the pool's bid (180) beats the Kuaishou floor (120).
        manager.applyFlagsToAll(new AdSwitchConfig("1", null, null, null));
        assertFalse(items.get(0).getVideoCacheModel().isEnabled());
        assertEquals("f", manager.getFirstPlayableUrl());
        assertSame(manager.getCachePool().getVideoList().get(0), manager.getBestAd());
        assertEquals("bid", manager.showVideoAd(listener).getAdId());
        await(() -> sent("/ad/notice").contains("win=bid"));
        assertEquals("gdt", manager.buildReportInfo().getSource());
        assertFalse(manager.isTtVideoReady());
        playToEndAndClose();
        assertEquals(List.of("show", "complete", "success", "close"), heard);

        // The close loads the pool again; with GDT off too, its bid gives way to the Kuaishou video.
        await(() -> !manager.getCachePool().getVideoList().isEmpty());
        manager.applyFlagsToAll(new AdSwitchConfig(null, "1", null, null));
        assertEquals("f", manager.showVideoAd(listener).getAdId());
        // The ks video won, so no second win notice goes out for the bid.
        assertEquals(1, Collections.frequency(sent("/ad/notice"), "win=bid"));
    }

    @Test
    public void thePoolKeepsItsBidsByPriceTellsTheLowestPastItsLimitItLostAndTheTakenOneItWon() throws Exception {
        // The pool's bids are measured against the manager's best ad.
        VideoAdManager.INSTANCE.setAds(activity, null, new ArrayList<>(List.of(VideoAdManager.INSTANCE.createAdItem(activity, "key_t", "t",
                Collections.emptyList(), 0))), null);
        List<AdCacheModel> bids = Stream.of("b1", "b2", "b3").map(this::model).collect(Collectors.toList());
        AdModelLoader loader = new AdModelLoader();
        bids.forEach(loader::addModel);
        List<Object> loaded = new ArrayList<>();
        loader.loadAds(list -> {
            loaded.add(list);
            return Unit.INSTANCE;
        });
        await(() -> loaded.size() == 1 && VideoAdManager.INSTANCE.getBestAd() != null);

        VideoAdCache pool = new VideoAdCache();
        bids.forEach(pool::add);
        // Kept in price order: b2 (300), then b3 (200). b1 (100) falls past the limit and is sent
        // its loss.
        assertEquals(List.of("b2", "b3"), pool.getVideoList().stream().map(AdCacheModel::getAdId).collect(Collectors.toList()));
        await(() -> sent("/ad/notice").contains("loss=b1"));
        // The top bid switched off is passed over: the next one is taken out of the pool and wins.
        bids.get(1).setEnabled(false);
        boolean[] next = {false};
        // b2 is switched off, so b3 is taken out and b2 stays in the pool.
        assertSame(bids.get(2), pool.takeReadyVideo(listener, () -> {
            next[0] = true;
            return Unit.INSTANCE;
        }));
        assertEquals(List.of(bids.get(1)), pool.getVideoList());
        await(() -> sent("/ad/notice").contains("win=b3"));
        playToEndAndClose();
        assertTrue(next[0]);
        assertNull(pool.getFirstVideo());
        // b2 was never shown, so it gets no notice.
        assertEquals(List.of("loss=b1", "win=b3"), sent("/ad/notice").stream().filter(n -> n.matches(".*=b\\d")).collect(Collectors.toList()));
    }

    @Test
    public void theBatchLoaderLoadsItsValidModelsAndAnswersNullWhenItHasNone() throws Exception {
        List<Object> results = new ArrayList<>();
        new AdModelLoader().loadAds(list -> {
            results.add(list);
            return Unit.INSTANCE;
        });
        // With no models, the loader answers once and at once, with null.
        assertEquals(Collections.singletonList(null), results);

        AdCacheModel t = model("t");
        AdCacheModel off = model("f");
        off.setEnabled(false);
        AdModelLoader loader = new AdModelLoader();
        // Only t is loaded: f is off, "bad" has no sdkExt and "" has no id.
        Stream.of(t, off, model("bad"), model("")).forEach(loader::addModel);
        loader.loadAds(list -> {
            results.add(list);
            return Unit.INSTANCE;
        });
        await(() -> results.size() == 2);
        assertEquals(List.of(t), results.get(1));
    }
}
