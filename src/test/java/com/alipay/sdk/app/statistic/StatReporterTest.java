package com.alipay.sdk.app.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.pay.config.constants.UrlConstants;
import app.pay.config.context.BizContext;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import sdk.pay.core.util.PrefsUtil;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StatReporterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private JSONArray stored() throws Exception {
        // Records are kept as a JSON array in prefs. When the entry is absent it reads as an empty
        // array.
        return new JSONArray(PrefsUtil.getString(null, context, "alipay_cashier_statistic_record", "[]"));
    }

    @Test
    public void sendUploadsTheRecordWithTheLoggedStatsThenTheStoredOnes() throws Exception {
        Path data = Files.createTempDirectory("stat");
        Files.writeString(data.resolve("mgw.htm_sdk.log.json"), "{\"success\":true}");
        StubServer server = new StubServer(data);
        server.start();
        // Uploads depend on this key, so it must be set before any send.
        UrlConstants.publicKey = server.publicKey();
        try {
            BizContext biz = new BizContext(context);
            // The log calls only collect lines for the next record. Nothing is sent until a record
            // goes out.
            StatReporter.logStat(biz, "pay", "stat", "a");
            StatReporter.logInfo(biz, "pay", "info");
            StatReporter.logError(biz, "pay", "error", new IllegalStateException("e"));
            StatReporter.logEvent(biz, "pay", "event", "b");
            StatReporter.logErrorWithTag(biz, "pay", "tagged", new IllegalStateException("t"), "tag");
            StatReporter.logException(biz, "pay", new IllegalArgumentException("x"));
            StatReporter.recordEvent(context, biz, "first", "k1");
            StatReporter.recordEvent(context, biz, "second", "k2");
            // recordEvent stores a record without sending it.
            assertEquals(2, stored().length());

            // recordAndSend sends its own record first, then each stored one in order, and the
            // store empties as they go.
            StatReporter.recordAndSend(context, biz, "third", "k3");
            for (int i = 0; i < 200 && stored().length() > 0; i++) {
                Thread.sleep(50);
            }
            List<StubServer.Recorded> sent = server.requests.stream().filter(r -> r.path.equals("/mgw.htm")).collect(Collectors.toList());
            assertEquals(3, sent.size());
            String third = sent.get(0).body;
            assertTrue(third.contains("\"api_name\":\"sdk.log\"") && third.contains("\"event\":\"third\""));
            // Each logged line is an array of type, the second argument, the message and a detail.
            // A tagged error's detail is "tag: " followed by the exception's toString().
            assertTrue(third.contains("[\"info\",\"pay\",\"info\",\"\"]") && third.contains("[\"error\",\"pay\",\"tagged\",\"tag: java.lang.IllegalStateException: t\"]"));
            assertTrue(sent.get(1).body.contains("\"event\":\"first\""));
            assertTrue(sent.get(2).body.contains("\"event\":\"second\""));
            assertEquals(0, stored().length());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theStoreIsWipedOnceMoreThanTwentyRecordsPiledUp() throws Exception {
        BizContext biz = new BizContext(context);
        // Twenty-one records fit. The 22nd finds more than twenty stored, wipes the store and
        // keeps only itself.
        for (int i = 0; i < 21; i++) {
            StatReporter.recordEvent(context, biz, "e" + i, "k" + i);
        }
        assertEquals(21, stored().length());
        StatReporter.recordEvent(context, biz, "last", "k21");
        assertEquals(1, stored().length());
        // A stored record's first item is its key.
        assertEquals("k21", stored().getJSONArray(0).getString(0));
    }
}
