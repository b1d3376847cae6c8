// Stand-in for the GDT ad SDK (not served): the interstitial ad.
// It keeps the bidding token it is made with, and the ad JSON it is given, where the SDK keeps
// them (see com.qq.e.comm.AdNode).
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.AdNode;

import org.json.JSONObject;

import java.util.Map;

public class UnifiedInterstitialAD {
    private Object a;

    public UnifiedInterstitialAD(Activity context, String posId, UnifiedInterstitialADListener listener) {
    }

    public UnifiedInterstitialAD(Activity context, String posId, UnifiedInterstitialADListener listener, Map<String, String> loadAdParams, String token) {
        this(context, posId, listener);
        AdNode.put(this, "a.t.at", token);
    }

    /**
     * The loaded ad, as JSON from the ad server.
     */
    public void setAdData(JSONObject ad) {
        AdNode.put(this, "a.c.d.y.K", ad);
    }
}
