// Stand-in for the Kuaishou ad SDK (not served): a native (info-feed) ad. It keeps the ad it is made from (the ad's
// JSON) where the SDK does, under "b". Its view (stubs.ads.FeedView) shows the app's name and tells the listener
// when it is shown.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.model.AdInfo;

import org.json.JSONObject;
import stubs.ads.FeedView;

public class KsNativeAd {
    private final AdInfo b;
    private final String title;
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdShow(KsNativeAd ad);
    }

    public KsNativeAd(JSONObject adInfo) {
        b = new AdInfo(adInfo);
        title = adInfo.optJSONObject("adBaseInfo") == null ? "" : adInfo.optJSONObject("adBaseInfo").optString("appName");
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        return FeedView.make(context, title, view -> listener.onAdShow(this));
    }
}
