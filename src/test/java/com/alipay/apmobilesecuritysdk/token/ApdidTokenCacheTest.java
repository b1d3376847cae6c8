package com.alipay.apmobilesecuritysdk.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.store.LocalStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApdidTokenCacheTest {
    @Test
    public void tokensAreCachedAndATokenIsFreshWithinItsInterval() {
        // The cache is static, so clearing it keeps tokens from earlier tests out.
        ApdidTokenCache.clearAll();
        // A missing token reads as "", not null.
        assertEquals("", ApdidTokenCache.getCachedToken("k"));
        ApdidTokenCache.putCachedToken("k", "v1");
        assertEquals("v1", ApdidTokenCache.getCachedToken("k"));

        ApdidTokenCache.applyBundle(new TokenBundle("apdid", "token", "ck", "dev", "app"));
        // A snapshot replaces only apdid, token and client key. Device id and app name stay as the
        // bundle set them.
        ApdidTokenCache.applySnapshot(new TokenSnapshot("apdid2", "token2", "ck2"));
        TokenBundle bundle = ApdidTokenCache.getBundle();
        assertEquals("apdid2 token2 ck2 dev app", bundle.apdid + " " + bundle.token + " " + bundle.clientKey + " " + bundle.deviceId + " " + bundle.appName);

        Context context = RuntimeEnvironment.getApplication();
        // No update_time_k has been stored yet, so the token is not fresh.
        assertFalse(ApdidTokenCache.isTokenFresh(context, "k"));
        LocalStore.saveStoredValue(context, "vkeyid_settings", "update_time_k", Long.toString(System.currentTimeMillis()));
        assertTrue(ApdidTokenCache.isTokenFresh(context, "k"));
        // An interval of 0 makes even a token saved just now stale.
        LocalStore.saveStoredValue(context, "vkeyid_settings", "update_time_interval", "0");
        assertFalse(ApdidTokenCache.isTokenFresh(context, "k"));
    }
}
