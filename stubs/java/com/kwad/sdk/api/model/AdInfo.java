// Stand-in for the Kuaishou ad SDK (com.kwad.sdk, not served): one ad's details as the SDK parses
// them from the ad JSON, under the field names the app reads by reflection (ad.ks.data.ad).
package com.kwad.sdk.api.model;

import org.json.JSONObject;

public class AdInfo {
    private final AdBaseInfo adBaseInfo;
    private final AdConversionInfo adConversionInfo;

    public AdInfo(JSONObject json) {
        adBaseInfo = new AdBaseInfo(json.optJSONObject("adBaseInfo"));
        adConversionInfo = new AdConversionInfo(json.optJSONObject("adConversionInfo"));
    }

    public static class AdBaseInfo {
        private final String appName;
        private final String appPackageName;
        private final String appVersion;
        private final String appIconUrl;
        private final String adDescription;
        private final String corporationName;

        AdBaseInfo(JSONObject json) {
            JSONObject j = json == null ? new JSONObject() : json;
            appName = j.optString("appName", null);
            appPackageName = j.optString("appPackageName", null);
            appVersion = j.optString("appVersion", null);
            appIconUrl = j.optString("appIconUrl", null);
            adDescription = j.optString("adDescription", null);
            corporationName = j.optString("corporationName", null);
        }
    }

    public static class AdConversionInfo {
        private final String appDownloadUrl;
        private final String deeplinkUrl;

        AdConversionInfo(JSONObject json) {
            appDownloadUrl = json == null ? null : json.optString("appDownloadUrl", null);
            deeplinkUrl = json == null ? null : json.optString("deeplinkUrl", null);
        }
    }
}
