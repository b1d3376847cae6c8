package com.wellenex.skin.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dratetia.support.ad.business.MixedSingleAdView;
import com.dratetia.support.ad.business.service.MixAdCacheHelper;
import com.dratetia.support.ad.db.AdDatabase;
import com.dratetia.support.clutils.utils.DensityUtils;
import com.tormeren.gameshell.Await;
import com.wellenex.skin.widget.AdCloseLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import stubs.server.StubServer;

/**
 * Feed ad views from the ad server stand-in: zone 2001 a Pangolin ad, 2002 GDT, 2003 Kuaishou, 2004 mediation.
 */
@RunWith(RobolectricTestRunner.class)
public class AdViewHelperTest {
    /**
     * One server for the class, with answers for all four zones.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        Path data = Files.createTempDirectory("feed-ads");
        // The sdkIds are 1 to 4 for zones 2001 to 2004, which the provider check below relies on.
        Files.writeString(data.resolve("msg_supplier_msgs.json"), "{\"code\":0,\"data\":{"
                + "\"2001\":{\"zoneid\":2001,\"sdkResponse\":{\"sdkId\":1,\"sdkExt\":\"pangle-pos-2001\"}},"
                + "\"2002\":{\"zoneid\":2002,\"sdkResponse\":{\"sdkId\":2,\"sdkExt\":\"gdt-pos-2002\"}},"
                + "\"2003\":{\"zoneid\":2003,\"sdkResponse\":{\"sdkId\":3,\"sdkExt\":\"ks-pos-2003\"}},"
                + "\"2004\":{\"zoneid\":2004,\"sdkResponse\":{\"sdkId\":4,\"sdkExt\":\"md-pos-2004\"}}}}");
        server = new StubServer(data);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Returns the view for the id once its ad is cached, failing after ten seconds.
     */
    private static MixedSingleAdView cachedView(Activity activity, String adId) throws InterruptedException {
        // The first ask for an id requests its ad and answers null; the view is there once it came.
        assertNull(AdViewHelper.instance.getAdView(activity, adId, true));
        Await.until("the ad of " + adId, 10, () -> {
            shadowOf(Looper.getMainLooper()).idle();
            // Idling delivers the ad answer, which is handled on the main looper.
            return MixAdCacheHelper.instance.getCachedAdView(activity, adId, 0) != null;
        });
        // One more idle, so work that follows the caching is finished before the second ask.
        shadowOf(Looper.getMainLooper()).idle();
        return AdViewHelper.instance.getAdView(activity, adId, true);
    }

    @Test
    public void eachSdkDrawsItsAdAPangolinViewGetsACloseButtonAndAShownOfferIsCached() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null id gives no view.
        assertNull(AdViewHelper.instance.getAdView(activity, null, true));

        MixedSingleAdView view = null;
        // 2001 comes last, so the loop leaves the Pangolin view in place for the close checks
        // below.
        for (String zone : new String[]{"2002", "2003", "2004", "2001"}) {
            view = cachedView(activity, zone);
            // Zone minus 2000 is the sdkId the server sent, e.g. 2003 gives 3.
            assertEquals(Integer.parseInt(zone) - 2000, view.getCurrentAdProvider());
            // The SDK's ad in the ad container; a Pangolin view also gets the close layout and the white block.
            assertNotNull(view.findViewWithTag("ad"));
            // The 2001 view has 3 children: the ad, the close layout and the white block. The
            // others have the ad only.
            assertEquals(zone.equals("2001") ? 3 : 1, view.getChildCount());
        }
        assertEquals("Game", ((TextView) view.findViewWithTag("ad")).getText().toString());
        // Showing the view stores its offer, found again by bundle in the database.
        activity.setContentView(view);
        Await.until("the shown offer in the cache", 10, () -> {
            shadowOf(Looper.getMainLooper()).idle();
            return AdDatabase.INSTANCE.findByBundle("com.example.game") != null;
        });
        // Child 1 is the close layout added for the 2001 view.
        AdCloseLayout close = (AdCloseLayout) view.getChildAt(1);
        assertEquals(View.VISIBLE, close.getVisibility());
        // Closing hides the whole ad view, not only the ad inside it.
        close.performClick();
        assertEquals(View.GONE, view.getVisibility());

        List<MixedSingleAdView> clicked = new ArrayList<>();
        AdViewHelper.instance.setAdClickListener(clickedView -> {
            clicked.add(clickedView);
            return Unit.INSTANCE;
        });
        view.performClick();
        assertEquals(1, clicked.size());
        // The listener receives the very view that was clicked.
        assertSame(view, clicked.get(0));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void aViewPassesTheHeightCheckFrom25dp() {
        View view = new View(RuntimeEnvironment.getApplication());
        // Only the minimum height is set. At 3 px per dp, 40 dp is 120 px, above 25 dp (75 px),
        // and 20 dp is 60 px, below it.
        view.setMinimumHeight(DensityUtils.dp2px(40f));
        assertTrue(AdViewHelper.instance.isAdHeightValid(view));
        view.setMinimumHeight(DensityUtils.dp2px(20f));
        assertFalse(AdViewHelper.instance.isAdHeightValid(view));
    }
}
