package com.dratetia.support.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.data.CLAdData;
import com.dratetia.support.ad.data.ListAdData;
import com.dratetia.support.ad.gdt.data.GDTAdData;
import com.dratetia.support.ad.ks.data.KsAdData;
import com.dratetia.support.ad.mediation.data.MDAdData;
import com.dratetia.support.ad.network.AdApiClient;
import com.dratetia.support.ad.pangolin.data.PangolinAdData;
import com.dratetia.support.ad.request.AdIdsCallback;
import com.dratetia.support.ad.request.AdRequestType;
import com.tormeren.gameshell.ShippedData;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import stubs.server.StubServer;

/**
 * Ad requests for zone ids from the app's AdSdkManager against the server stand-in (a copy of
 * stubs/data, so that a test can change an answer); the class shares one stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRequestTest {
    private static Path data;
    private static StubServer server;
    private static String url;

    @BeforeClass
    public static void startServer() throws IOException {
        // The copy lets tests rewrite or delete answers without touching the shipped files.
        data = ShippedData.copy();
        // Without the profile's answer, the app's start leaves the disabled keys to the tests.
        Files.delete(data.resolve("skin_ad_profile.json"));
        server = new StubServer(data);
        url = server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Disabled keys live on the shared manager. Clearing them after each test keeps one test's
     * rule out of the next.
     */
    @After
    public void clearDisabledKeys() {
        AdSdkManager.INSTANCE.getSourceRegistry().clearDisabledKeys();
    }

    /**
     * Records whichever callback ran. All three set done, so request() can stop waiting.
     */
    private static final class Outcome implements AdIdsCallback {
        List<? extends AdData> ads;
        String[] failedIds;
        String message;
        Throwable error;
        boolean done;
        boolean none;

        @Override
        public void onAdsLoaded(List<? extends AdData> ads) {
            this.ads = ads;
            done = true;
        }

        @Override
        public void onAdsFailed(String[] ids, String message, Throwable error) {
            failedIds = ids;
            this.message = message;
            this.error = error;
            done = true;
        }

        @Override
        public void onNoAds() {
            none = true;
            done = true;
        }
    }

    private static Outcome request(boolean filter, String... ids) throws InterruptedException {
        Outcome outcome = new Outcome();
        AdSdkManager.INSTANCE.loadAds(ids, outcome, AdRequestType.Default.INSTANCE, filter);
        // Callbacks arrive through the main looper. Idle it and sleep, for up to 1000 × 10 ms = 10
        // s.
        for (int i = 0; i < 1000 && !outcome.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(outcome.done);
        return outcome;
    }

    private static List<Class<?>> classes(List<? extends AdData> ads) {
        List<Class<?>> classes = new ArrayList<>();
        ads.forEach(ad -> classes.add(ad.getClass()));
        return classes;
    }

    /**
     * The newest ad request the server saw, used for checking its query.
     */
    private static StubServer.Recorded lastRequest() {
        List<StubServer.Recorded> asked = server.requests.stream().filter(r -> r.path.equals("/msg/supplier/msgs")).collect(Collectors.toList());
        return asked.get(asked.size() - 1);
    }

    @Test
    public void zoneIdsInTheServersDataGiveTheirAdDataTypes() throws Exception {
        // 9999 has no entry in the data, so four results come back for five ids.
        Outcome outcome = request(true, "1001", "1002", "1003", "1004", "9999");

        assertEquals(List.of(GDTAdData.class, ListAdData.class, CLAdData.class, MDAdData.class), classes(outcome.ads));
        GDTAdData gdt = (GDTAdData) outcome.ads.get(0);
        assertEquals("1001", gdt.getId());
        assertEquals("gdt-pos-1001", gdt.getAdKey());
        assertEquals(url + "/ad/video.mp4", outcome.ads.get(2).getVideoUrl());
        // The group's bid floors: the GDT bid's price (200) becomes its floor, highest first.
        ListAdData group = (ListAdData) outcome.ads.get(1);
        assertEquals("1002", group.getId());
        assertEquals(List.of(KsAdData.class, GDTAdData.class, PangolinAdData.class), classes(group.getAds()));
        // Example: the GDT ad's bid of 200 becomes its floor, after Kuaishou's 300 and before
        // Pangolin's 100.
        assertEquals(Integer.valueOf(200), group.getAds().get(1).getBidFloor());

        StubServer.Recorded asked = lastRequest();
        // The ids are sent comma-joined in one parameter, with each comma encoded as %2C.
        assertTrue(asked.query, asked.query.contains("zoneIds=1001%2C1002%2C1003%2C1004%2C9999"));
        assertTrue(asked.query.contains("pkg=" + RuntimeEnvironment.getApplication().getPackageName()));
        // filter=true sends filter=1, and false leaves it out, as checked below.
        assertTrue(asked.query.contains("filter=1"));
        // Asked for one zone, the server answers that zone alone.
        assertEquals(Set.of("1002"), AdApiClient.INSTANCE.requestAds("1002", "", false, false).execute().body().getData().keySet());
    }

    @Test
    public void blockRulesAndBlockedClassesKeepTheirProvidersOut() throws Exception {
        // A rule blocks GDT for zone 1001 only: nothing is left there, the group of 1002 keeps it.
        AdSdkManager.INSTANCE.getSourceRegistry().registerDataClasses("gdt", List.of(GDTAdData.class));
        AdSdkManager.INSTANCE.getSourceRegistry().addDisabledKey("gdt", "1001");
        // With its only ad blocked, zone 1001 reports no ads rather than a failure.
        assertTrue(request(false, "1001").none);
        assertEquals(List.of(KsAdData.class, GDTAdData.class, PangolinAdData.class),
                classes(((ListAdData) request(false, "1002").ads.get(0)).getAds()));

        // A blocked class builds nothing for any zone.
        Application app = RuntimeEnvironment.getApplication();
        // Re-initialising with KsAdData as the blocked class drops it from the group.
        AdSdkManager.INSTANCE.init(new AdSdkConfig(app, () -> List.of(KsAdData.class), () -> false, null));
        assertEquals(List.of(GDTAdData.class, PangolinAdData.class),
                classes(((ListAdData) request(false, "1002").ads.get(0)).getAds()));
        assertFalse(lastRequest().query.contains("filter=1"));
    }

    @Test
    public void aFailedRequestTellsItsIdsMessageAndError() throws Exception {
        Path answer = data.resolve("msg_supplier_msgs.json");
        // The answer file is shared by the class, so keep its bytes and restore them in finally.
        byte[] kept = Files.readAllBytes(answer);
        try {
            Files.writeString(answer, "not json");
            // An unparsable answer fails with the requested ids and an error.
            Outcome unreadable = request(true, "1001");
            assertArrayEquals(new String[]{"1001"}, unreadable.failedIds);
            assertNotNull(unreadable.error);

            // A non-success code passes the server's msg on as the message.
            Files.writeString(answer, "{\"code\":500,\"msg\":\"server busy\"}");
            assertEquals("server busy", request(true, "1001").message);

            Files.delete(answer);
            // With the file gone the server answers 404, which is reported as "HTTP 404".
            assertEquals("HTTP 404", request(true, "1001").message);
        } finally {
            Files.write(answer, kept);
        }
    }
}
