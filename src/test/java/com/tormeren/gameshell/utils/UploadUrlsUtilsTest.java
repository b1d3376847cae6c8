package com.tormeren.gameshell.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormeren.gameshell.config.OnlineParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UploadUrlsUtilsTest {
    private StubServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void eachHostIsProbedAndTheReportUploadedEncoded() throws Exception {
        Path data = Files.createTempDirectory("urls");
        // Three entries: a host with a path, a bare host, and one after a space. Probability "100"
        // makes the upload always run.
        Files.writeString(data.resolve("app_online_params.json"),
                "{\"app_host_urls\":\"a.example/ping,b.example, c.example\",\"app_refresh_urls_probability\":\"100\"}");
        Files.writeString(data.resolve("ping.json"), "pong");
        Files.writeString(data.resolve("app_upload_urls.json"), "{\"code\":0}");
        server = new StubServer(data);
        server.start();
        Context app = RuntimeEnvironment.getApplication();
        // The params must be in place before the upload reads the host list.
        OnlineParams.fetch(app.getSharedPreferences("online_params", Context.MODE_PRIVATE));

        UploadUrlsUtils.INSTANCE.uploadUrlsInfo(app);
        // The report holds every probe's result, so once the upload arrives the probes are done.
        Waits.until(() -> server.requests.stream().anyMatch(r -> r.path.equals("/app/upload_urls")));

        // Only the first two entries reach the server, matching the third's status of -1.
        assertEquals("[GET /ping, GET /]", server.requests.stream().filter(r -> r.path.equals("/ping") || r.path.equals("/"))
                .map(r -> r.method + " " + r.path).toList().toString());
        Map<String, String> form = new HashMap<>();
        // The body is a form. The split limit of 2 keeps any '=' inside a value, then each value
        // is URL-decoded.
        for (String field : server.requestsTo("/app/upload_urls").get(0).body.split("&")) {
            String[] pair = field.split("=", 2);
            form.put(pair[0], URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
        }
        assertEquals(app.getPackageName(), form.get("package"));
        // data holds BitwiseBase64Codec-encoded JSON, and its timestamp must equal the form's.
        JsonObject report = JsonParser.parseString(BitwiseBase64Codec.decode(form.get("data"))).getAsJsonObject();
        assertEquals(form.get("timestamp"), report.get("timestamp").getAsString());
        JsonArray list = report.getAsJsonArray("list");
        assertEquals(3, list.size());
        JsonObject ping = list.get(0).getAsJsonObject();
        assertEquals("200", ping.get("status_code").getAsString());
        assertEquals("pong", ping.get("response").getAsString());
        assertTrue(ping.get("response_head").getAsString().contains("Content-type"));
        assertEquals("404", list.get(1).getAsJsonObject().get("status_code").getAsString());
        assertEquals("-1", list.get(2).getAsJsonObject().get("status_code").getAsString());
    }
}
