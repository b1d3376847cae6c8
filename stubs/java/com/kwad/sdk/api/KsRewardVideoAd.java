// Stand-in for the Kuaishou ad SDK (not served): a reward-video ad. It keeps the ad it is made from (the ad's
// JSON) where the SDK does, under "b".
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.AdTemplate;

import org.json.JSONObject;

public class KsRewardVideoAd {
    private final AdTemplate b;

    public KsRewardVideoAd(JSONObject adInfo) {
        b = new AdTemplate(adInfo);
    }
}
