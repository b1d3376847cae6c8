// Stand-in for the Pangle ad SDK (not served): a full-screen video ad. It keeps the material it is made
// from where the SDK does (see AdNode).
package com.bytedance.sdk.openadsdk;

import org.json.JSONObject;

public class TTFullScreenVideoAd extends AdNode {

    public TTFullScreenVideoAd(JSONObject material) {
        fill(this, material);
    }
}
