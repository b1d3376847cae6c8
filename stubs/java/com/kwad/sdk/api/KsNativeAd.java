// Stand-in for the Kuaishou ad SDK (not served): a native (info-feed) ad. It keeps the ad it is made from (the ad's
// JSON) where the SDK does, under "b".
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.AdInfo;

import org.json.JSONObject;

public class KsNativeAd {
    private final AdInfo b;

    public KsNativeAd(JSONObject adInfo) {
        b = new AdInfo(adInfo);
    }
}
