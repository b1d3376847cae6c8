// Stand-in for the GDT ad SDK (not served): the splash ad.
// It keeps the bidding token it is made with, and the ad JSON it is given, where the SDK keeps
// them (see com.qq.e.comm.AdNode).
package com.qq.e.ads.splash;

import android.app.Activity;

import com.qq.e.comm.AdNode;

import org.json.JSONObject;

public class SplashAD {
    private Object a;

    /**
     * fetchDelay is ignored here; in GDT it is the fetch timeout.
     */
    public SplashAD(Activity context, String posId, SplashADListener listener, int fetchDelay) {
    }

    public SplashAD(Activity context, String posId, SplashADListener listener, int fetchDelay, String token) {
        this(context, posId, listener, fetchDelay);
        AdNode.put(this, "a.t.at", token);
    }

    /**
     * The loaded ad, as JSON from the ad server.
     */
    public void setAdData(JSONObject ad) {
        AdNode.put(this, "a.c.c.y.K", ad);
    }
}
