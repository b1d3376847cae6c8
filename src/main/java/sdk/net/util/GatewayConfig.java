package sdk.net.util;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.SdkEnvironment;
import sdk.pay.net.config.UrlConstants;

public class GatewayConfig {
    public static String getGatewayUrl(Context context) {
        if (SdkEnvironment.isSandbox()) {
            return "https://mobilegw.alipaydev.com/mgw.htm";
        }
        // With a non-sandbox environment the result is always UrlConstants.GATEWAY_URL, whatever
        // the context.
        if (context == null) {
            return UrlConstants.GATEWAY_URL;
        }
        String str = UrlConstants.GATEWAY_URL;
        return TextUtils.isEmpty(str) ? UrlConstants.GATEWAY_URL : str;
    }
}
