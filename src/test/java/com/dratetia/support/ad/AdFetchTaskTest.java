package com.dratetia.support.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dratetia.support.ad.model.OpenUrlData;
import com.dratetia.support.ad.network.AdFetchCallback;
import com.dratetia.support.ad.network.AdFetchTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdFetchTaskTest {

    private final List<Object> outcomes = new ArrayList<>();

    private void fetch(String url) throws InterruptedException {
        // The callback is delivered through the main looper. Joining the thread and then idling
        // the looper makes the outcome land before fetch returns.
        Thread thread = new Thread(new AdFetchTask(url, new AdFetchCallback() {
            @Override
            public void onSuccess(OpenUrlData openUrlData) {
                outcomes.add(openUrlData);
            }

            @Override
            public void onFailure() {
                outcomes.add("failure");
            }
        }));
        thread.start();
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openUrlGivesItsParsedDataOrAFailure() throws Exception {
        StubServer server = StubServer.fromProject();
        String url = server.start();
        try {
            // A percent-encoded URL is decoded first.
            fetch(URLEncoder.encode(url + "/ad/open?zone=1003", StandardCharsets.UTF_8.name()));
            // No answer for the path (no ret, no data), and no server at all.
            fetch(url + "/ad/none");
            // Nothing listens on this port, so the connection fails.
            fetch("http://127.0.0.1:9/ad/open");
        } finally {
            server.stop();
        }
        // Outcomes are kept in call order, with each failure recorded as the string "failure".
        assertEquals(List.of(new OpenUrlData("click-1003", url + "/ad/landing?zone=1003"), "failure", "failure"), outcomes);
    }
}
