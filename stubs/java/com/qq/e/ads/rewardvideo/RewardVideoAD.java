// Stand-in for the GDT ad SDK (not served): the reward-video ad.
// It keeps the bidding token it is made with, and the ad JSON it is given, where the SDK keeps
// them (see com.qq.e.comm.AdNode).
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.AdNode;

import org.json.JSONObject;

public class RewardVideoAD {
    private Object a;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn, String token) {
        this(context, posId, listener, volumeOn);
        AdNode.put(this, "a.t.at", token);
    }

    /**
     * The loaded ad, as JSON from the ad server.
     */
    public void setAdData(JSONObject ad) {
        AdNode.put(this, "a.c.o.K", ad);
    }
}
