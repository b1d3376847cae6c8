// Stand-in for the GDT ad SDK (not served): the banner ad view.
// It keeps the bidding token it is made with, and the ad JSON it is given, where the SDK keeps
// them (see com.qq.e.comm.AdNode).
package com.qq.e.ads.banner2;

import android.app.Activity;

import com.qq.e.comm.AdNode;

import org.json.JSONObject;

import java.util.Map;

public class UnifiedBannerView {
    private Object a;

    public UnifiedBannerView(Activity context, String posId, UnifiedBannerADListener listener) {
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
    }
}
