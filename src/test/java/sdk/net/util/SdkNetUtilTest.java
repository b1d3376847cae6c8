package sdk.net.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Base64;

import app.pay.config.constants.UrlConstants;
import app.pay.config.context.BizContext;
import com.alipay.sdk.app.SdkEnvironment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SdkNetUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aResultStringIsParsedAndAMalformedOneReadsAsCanceled() {
        // Values sit between braces. Braces nested inside a value are kept, as in "a={b}".
        Map<String, String> result = ResultParser.parseResult(new BizContext(context), "resultStatus={9000};memo={};result={a={b}}");
        assertEquals("9000", result.get("resultStatus"));
        assertEquals("", result.get("memo"));
        assertEquals("a={b}", result.get("result"));
        assertEquals("9000", ResultParser.extractBlock("resultStatus={9000};memo={}", "resultStatus"));
        // A key that is missing gives "?".
        assertEquals("?", ResultParser.extractBlock("memo={}", "resultStatus"));

        // A string without braces reads as canceled: 6001, the canceled memo and an empty result.
        Map<String, String> canceled = ResultParser.parseResult(new BizContext(context), "resultStatus=9000");
        assertEquals("6001", canceled.get("resultStatus"));
        assertEquals("用户取消", canceled.get("memo"));
        assertEquals("", canceled.get("result"));
    }

    @Test
    public void theGatewayIsTheConfiguredOneOrTheSandbox() {
        assertEquals(UrlConstants.gatewayUrl, GatewayConfig.getGatewayUrl(context));
        // The sandbox flag is static, so it is reset in finally for the other tests.
        SdkEnvironment.setSandbox(true);
        try {
            assertEquals("https://mobilegw.alipaydev.com/mgw.htm", GatewayConfig.getGatewayUrl(context));
        } finally {
            SdkEnvironment.setSandbox(false);
        }
    }

    @Test
    public void deviceFactsComeFromTheSystem() {
        // Android gives apps this fixed value in place of the real MAC.
        assertEquals("02:00:00:00:00:00", DeviceInfo.getInstance(context).getMacAddress());
        assertEquals("en_US", DeviceInfo.getLocale(context));
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A mobile network with LTE subtype reads as 4G.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals(NetworkType.MOBILE_4G, DeviceInfo.getNetworkType(context));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(NetworkType.WIFI, DeviceInfo.getNetworkType(context));
        // With no active network the type is NONE.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(NetworkType.NONE, DeviceInfo.getNetworkType(context));
    }

    @Test
    public void jsonObjectsMergeAndABase64ImageDecodes() throws Exception {
        JSONObject merged = JsonUtil.merge(new JSONObject("{\"a\":1,\"b\":1}"), new JSONObject("{\"b\":2}"));
        // On a shared key the second object's value wins, and the first object's key order is
        // kept.
        assertEquals("{\"a\":1,\"b\":2}", merged.toString());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 PNG is sent through Base64 with line breaks (DEFAULT) and decoded back to a
        // bitmap.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        BitmapDrawable drawable = (BitmapDrawable) DrawableUtil.decodeDrawable(Base64.encodeToString(png.toByteArray(), Base64.DEFAULT), context);
        assertNotNull(drawable.getBitmap());
    }
}
