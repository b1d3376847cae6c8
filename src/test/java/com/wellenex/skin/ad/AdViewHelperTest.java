package com.wellenex.skin.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.dratetia.support.ad.business.MixedSingleAdView;
import com.dratetia.support.ad.business.service.MixAdCacheHelper;
import com.tormeren.gameshell.Await;
import com.wellenex.skin.widget.AdCloseLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import stubs.server.StubServer;

/**
 * Feed ad views from the ad server stand-in: zone 2001 a Pangolin ad, 2002 a GDT ad.
 */
@RunWith(RobolectricTestRunner.class)
public class AdViewHelperTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        Path data = Files.createTempDirectory("feed-ads");
        Files.writeString(data.resolve("msg_supplier_msgs.json"), "{\"code\":0,\"data\":{"
                + "\"2001\":{\"zoneid\":2001,\"sdkResponse\":{\"sdkId\":1,\"sdkExt\":\"pangle-pos-2001\"}},"
                + "\"2002\":{\"zoneid\":2002,\"sdkResponse\":{\"sdkId\":2,\"sdkExt\":\"gdt-pos-2002\"}}}}");
        server = new StubServer(data);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static MixedSingleAdView cachedView(Activity activity, String adId) throws InterruptedException {
        // The first ask for an id requests its ad and answers null; the view is there once it came.
        assertNull(AdViewHelper.instance.getAdView(activity, adId, true));
        Await.until("the ad of " + adId, 10, () -> {
            shadowOf(Looper.getMainLooper()).idle();
            return MixAdCacheHelper.instance.getCachedAdView(activity, adId, 0) != null;
        });
        return AdViewHelper.instance.getAdView(activity, adId, true);
    }

    @Test
    public void aPangolinViewGetsACloseButtonThatHidesItAndClicksReachTheListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertNull(AdViewHelper.instance.getAdView(activity, null, true));

        MixedSingleAdView view = cachedView(activity, "2001");
        assertEquals(1, view.getCurrentAdProvider());
        // Its ad container, the close layout and the white block.
        assertEquals(3, view.getChildCount());
        AdCloseLayout close = (AdCloseLayout) view.getChildAt(1);
        // The stand-in SDK draws nothing, so the view is below the height a close button needs.
        assertEquals(View.GONE, close.getVisibility());
        close.performClick();
        assertEquals(View.GONE, view.getVisibility());

        List<MixedSingleAdView> clicked = new ArrayList<>();
        AdViewHelper.instance.setAdClickListener(clickedView -> {
            clicked.add(clickedView);
            return Unit.INSTANCE;
        });
        view.performClick();
        assertEquals(1, clicked.size());
        assertSame(view, clicked.get(0));
    }

    @Test
    public void otherSourcesGetNoCloseButtonAndOnlyATallViewPassesTheHeightCheck() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MixedSingleAdView view = cachedView(activity, "2002");
        assertEquals(2, view.getCurrentAdProvider());
        assertEquals(1, view.getChildCount());

        assertFalse(AdViewHelper.instance.isAdHeightValid(view));
        View tall = new View(activity);
        tall.setMinimumHeight(1000);
        assertTrue(AdViewHelper.instance.isAdHeightValid(tall));
    }
}
