// Stand-in for the GDT ad SDK (not served): the native (info-feed) ad.
// It keeps the bidding token it is made with, and the ad JSON it is given, where the SDK keeps
// them (see com.qq.e.comm.AdNode).
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.AdNode;

import org.json.JSONObject;

public class NativeUnifiedAD {
    private Object a;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
    }

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener, String token) {
        this(context, posId, listener);
        AdNode.put(this, "a.t.at", token);
    }

    /**
     * The loaded ad, as JSON from the ad server. The SDK keeps it in the ad item it hands out
     * and in its list of loaded ads.
     */
    public void setAdData(JSONObject ad) {
        AdNode.put(this, "a.S.a.a.e.K", ad);
        AdNode.put(this, "a.c.e.L.a[0].b.d.F.K", ad);
    }
}
