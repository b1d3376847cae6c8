// Stand-in for the Kuaishou ad SDK (not served): a splash ad. It keeps the ad it is made from (the ad's
// JSON) where the SDK does, under "c".
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.AdTemplate;

import org.json.JSONObject;

public class KsSplashScreenAd {
    private final AdTemplate c;

    public KsSplashScreenAd(JSONObject adInfo) {
        c = new AdTemplate(adInfo);
    }
}
