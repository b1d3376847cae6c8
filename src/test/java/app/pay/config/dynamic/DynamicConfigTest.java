package app.pay.config.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.pay.config.constants.UrlConstants;
import app.pay.config.context.BizContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;

import sdk.pay.core.util.PrefsUtil;
import stubs.server.StubServer;

/** Runs in a fresh process: the first getInstance() of the process reads the cache. */
@RunWith(RobolectricTestRunner.class)
public class DynamicConfigTest {
    @Test
    public void theCacheIsReadFirstThenTheGatewaysConfigLetterReplacesAndCachesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The cache has to be written before the first getInstance(), which reads it once per
        // process. If it were written later, the 5000 timeout would not show.
        PrefsUtil.putString(null, context, "alipay_cashier_dynamic_config", "{\"timeout\":5000,\"tbreturl\":\"https://r.example/\"}");
        BizContext biz = new BizContext(context);
        DynamicConfig config = DynamicConfig.getInstance();
        assertEquals(5000, config.getTimeout());
        assertEquals("https://r.example/", config.getTbReturnUrl());
        assertFalse(config.isNewStatEnabled());

        Path data = Files.createTempDirectory("config");
        Files.writeString(data.resolve("mgw.htm_sdk.config.json"),
                "{\"st_sdk_config\":{\"timeout\":15000,\"new_stat\":true,\"launchAppSwitch\":[{\"pn\":\"com.example.wallet\",\"v\":73,\"pk\":\"w\"}]}}");
        StubServer server = new StubServer(data);
        server.start();
        // The reply is checked against this key, so it must be set before the fetch starts.
        UrlConstants.publicKey = server.publicKey();
        try {
            config.fetchConfigAsync(biz, context);
            String cached = "";
            // The fetch runs off the test thread. Poll the cache up to 200 × 50 ms = 10 s until
            // the new timeout lands in it.
            for (int i = 0; i < 200 && !cached.contains("15000"); i++) {
                Thread.sleep(50);
                cached = PrefsUtil.getString(null, context, "alipay_cashier_dynamic_config", "");
            }
            assertTrue(cached.contains("\"new_stat\":true"));
            assertEquals(15000, config.getTimeout());
            assertTrue(config.isNewStatEnabled());
            assertEquals("com.example.wallet", config.getLaunchAppList().get(0).packageName);
            // A key the reply leaves out falls back to its default.
            assertEquals("https://h5.m.taobao.com/mlapp/olist.html", config.getTbReturnUrl());
        } finally {
            server.stop();
        }
    }
}
