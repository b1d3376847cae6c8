package com.dratetia.support.ad;

import static org.junit.Assert.assertEquals;

import com.dratetia.support.ad.bidding.AdBiddingHelper;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.data.AdDataProvider;
import com.dratetia.support.ad.data.ListAdData;
import com.dratetia.support.ad.model.JsonAdInfo;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

/**
 * Bidding notices from the ads of the stand-in's data (zone 1002: Kuaishou floor 300, GDT bid
 * 200, Pangolin floor 100; zone 1001: GDT floor 250), sent to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdBiddingTest {
    private StubServer server;
    private JsonAdInfo answer;

    @Before
    public void setUp() throws Exception {
        server = StubServer.fromProject();
        String url = server.start();
        // The answer holds {{server}} placeholders, and filling them with the running address
        // points the notice URLs at this server.
        String json = Files.readString(Paths.get("stubs", "data", "msg_supplier_msgs.json")).replace("{{server}}", url);
        answer = new Gson().fromJson(json, JsonAdInfo.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AdDataProvider.CreateData zone(String id) {
        // Builds a zone's ad data from its entry in the parsed answer.
        return new AdDataProvider().createData(id, answer.getData().get(id));
    }

    /**
     * Notices are sent asynchronously. Rebuild the list every 10 ms, for up to 5 s, until count
     * notices have arrived.
     */
    private List<String> notices(int count) throws InterruptedException {
        List<String> notices = new ArrayList<>();
        for (int i = 0; i < 500 && notices.size() < count; i++) {
            Thread.sleep(10);
            notices.clear();
            server.requests.stream().filter(r -> r.path.equals("/ad/notice")).forEach(r -> notices.add(r.path + "?" + r.query));
        }
        return notices;
    }

    @Test
    public void noticesFillTheUrlsMacrosAndGoToTheServer() throws Exception {
        // Zone 1002's ads come in order: Kuaishou at index 0, the GDT bid at 1, Pangolin at 2.
        List<AdData> ads = new ListAdData(zone("1002").getSdkResponse2()).getAds();
        AdData ks = ads.get(0);
        AdData gdtBid = ads.get(1);
        AdData pangle = ads.get(2);

        // A non-bidding ad ahead of the bid won: the bid lost to a third-party network at its floor.
        AdBiddingHelper.INSTANCE.notifyBidLoss(ks, ads);
        // The bid itself won.
        AdBiddingHelper.INSTANCE.notifyBidLoss(gdtBid, ads);
        // An ad behind the bid reports nothing.
        AdBiddingHelper.INSTANCE.notifyBidLoss(pangle, ads);
        // Lost to another GDT ad.
        AdBiddingHelper.INSTANCE.notifyBidResult(zone("1001").getNormalResponse(), gdtBid, false);

        // The losses carry the price that won: 300 from the ad ahead in 1002, then 250 from zone
        // 1001's GDT floor. Pangolin adds no notice.
        assertEquals(List.of(
                "/ad/notice?type=loss&zone=1002&price=300.0&seat=2&reason=1",
                "/ad/notice?type=win&zone=1002",
                "/ad/notice?type=loss&zone=1002&price=250.0&seat=1&reason=1"), notices(3));
    }
}
