/*
 * Chooses the network gateway URL: a fixed development URL in sandbox mode, otherwise the
 * configured UrlConstants.gatewayUrl.
 */
package sdk.net.util;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.SdkEnvironment;
import app.pay.config.constants.UrlConstants;

public class GatewayConfig {
    public static String getGatewayUrl(Context context) {
        // Sandbox mode is checked first, so it overrides the configured URL.
        if (SdkEnvironment.isSandbox()) {
            return "https://mobilegw.alipaydev.com/mgw.htm";
        }
        // With a non-sandbox environment the result is always UrlConstants.gatewayUrl, whatever
        // the context.
        if (context == null) {
            return UrlConstants.gatewayUrl;
        }
        String str = UrlConstants.gatewayUrl;
        return TextUtils.isEmpty(str) ? UrlConstants.gatewayUrl : str;
    }
}
