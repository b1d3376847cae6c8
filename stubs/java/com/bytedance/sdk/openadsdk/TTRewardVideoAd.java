// Stand-in for the Pangle ad SDK (not served): a reward-video ad. It keeps the material it is made
// from where the SDK does (see AdNode).
package com.bytedance.sdk.openadsdk;

import org.json.JSONObject;

public class TTRewardVideoAd extends AdNode {

    public TTRewardVideoAd(JSONObject material) {
        fill(this, material);
    }
}
