// Stand-in for the Kuaishou ad SDK (not served): the SDK's wrapper around the ads of one answer.
package com.kwad.sdk.api.model;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AdTemplate {
    private final List<AdInfo> adInfoList = new ArrayList<>();

    public AdTemplate(JSONObject adInfo) {
        adInfoList.add(new AdInfo(adInfo));
    }
}
