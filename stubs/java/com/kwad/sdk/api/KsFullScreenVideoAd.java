// Stand-in for the Kuaishou ad SDK (not served): a full-screen video ad. It keeps the ad it is made from (the ad's
// JSON) where the SDK does, under "b".
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.AdInfo;

import org.json.JSONObject;

public class KsFullScreenVideoAd {
    private final AdInfo b;

    public KsFullScreenVideoAd(JSONObject adInfo) {
        b = new AdInfo(adInfo);
    }
}
