// Stand-in for the GDT ad SDK (not served): the banner ad view.
// It keeps the bidding token it is made with, and the ad JSON the data holds for its placement
// (stubs.ads.SdkAds), where the SDK keeps them (see com.qq.e.comm.AdNode). It loads for its
// placement id on the main thread (a blank id gets no ad) and then shows the ad's view
// (stubs.ads.FeedView, with the app's name), telling its listener when that is shown.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.AdNode;
import stubs.ads.FeedView;
import stubs.ads.SdkAds;

import org.json.JSONObject;

import java.util.Map;

public class UnifiedBannerView extends FrameLayout {
    private Object a;
    private final String posId;
    private final UnifiedBannerADListener listener;
    private String title = "";

    public UnifiedBannerView(Activity context, String posId, UnifiedBannerADListener listener) {
        super(context);
        this.posId = posId;
        this.listener = listener;
    }

    public UnifiedBannerView(Activity context, String posId, UnifiedBannerADListener listener, Map<String, String> loadAdParams, String token) {
        this(context, posId, listener);
        AdNode.put(this, "a.t.at", token);
    }

    /**
     * The loaded ad, as JSON from the ad server.
     */
    public void setAdData(JSONObject ad) {
        AdNode.put(this, "a.a.c.d.e.e.k.K", ad);
        title = ad == null || ad.optJSONObject("ext") == null ? "" : ad.optJSONObject("ext").optString("appname");
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId != null && !posId.trim().isEmpty()) {
                setAdData(SdkAds.forPlacement(posId));
                addView(FeedView.make(getContext(), title, view -> listener.onADExposure()));
            }
        });
    }
}
