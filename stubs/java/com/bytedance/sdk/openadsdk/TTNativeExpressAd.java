// Stand-in for the Pangle ad SDK (not served): a feed (native express) ad. It keeps the material it is
// made from where the SDK does (see AdNode); its view (stubs.ads.FeedView) shows the app's name and
// tells the listener when it is shown, with the interaction type: 4 (download) for an app with a
// download url, else 3 (landing page).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;
import stubs.ads.FeedView;

public class TTNativeExpressAd extends AdNode {
    private final View view;
    private ExpressAdInteractionListener listener;

    public interface ExpressAdInteractionListener {
        void onAdShow(View view, int type);
    }

    public TTNativeExpressAd(Context context, JSONObject material) {
        fill(this, material);
        int interactionType = material.has("download_url") ? 4 : 3;
        view = FeedView.make(context, material.optString("app_name"), shown -> listener.onAdShow(shown, interactionType));
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public View getExpressAdView() {
        return view;
    }
}
