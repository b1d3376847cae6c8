package com.tormeren.gameshell.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineParamsTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fetchedParamsAreKeptAndAFailedFetchLeavesThem() throws Exception {
        Path data = Files.createTempDirectory("params");
        // Only one key is served, so any other key reads null.
        Files.writeString(data.resolve("app_online_params.json"), "{\"ad_interstitial_keys\":\"a,b\"}");
        server = new StubServer(data);
        server.start();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("online_params", Context.MODE_PRIVATE);

        assertTrue(OnlineParams.fetch(prefs));
        assertEquals("a,b", OnlineParams.getString("ad_interstitial_keys"));
        assertNull(OnlineParams.getString("ad_interstitial_cache_count"));
        // A successful fetch also writes the value to the given preferences.
        assertEquals("a,b", prefs.getString("ad_interstitial_keys", null));

        // With the answer gone the fetch fails and returns false, and the value from the first
        // fetch stays.
        Files.delete(data.resolve("app_online_params.json"));
        assertFalse(OnlineParams.fetch(prefs));
        assertEquals("a,b", OnlineParams.getString("ad_interstitial_keys"));
    }
}
