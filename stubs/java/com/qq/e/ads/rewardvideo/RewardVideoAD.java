// Stand-in for the GDT ad SDK (not served): the reward-video ad.
// It keeps the bidding token it is made with, and the ad JSON it is given, where the SDK keeps
// them (see com.qq.e.comm.AdNode). It loads for its placement id (a blank id gets no ad) the ad
// JSON the data holds for it (stubs.ads.SdkAds), and shows on the SDK's ad page
// (stubs.ads.AdScreen): the reward comes with the video's end.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.AdNode;
import stubs.ads.AdScreen;
import stubs.ads.SdkAds;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

import java.util.HashMap;

public class RewardVideoAD {
    private Object a;
    private final String posId;
    private final RewardVideoADListener listener;

    /**
     * volumeOn is ignored here; in GDT's RewardVideoAD it sets whether the video plays with sound.
     */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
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

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId == null || posId.trim().isEmpty()) {
                listener.onError(new AdError(4001, "posId is empty"));
                return;
            }
            setAdData(SdkAds.forPlacement(posId));
            listener.onADLoad();
        });
    }

    public void showAD(Activity activity) {
        boolean shown = AdScreen.show(activity, new AdScreen.Events() {
            @Override
            public void onShow() {
                listener.onADShow();
            }

            @Override
            public void onClick() {
                listener.onADClick();
            }

            @Override
            public void onSkip() {
            }

            @Override
            public void onComplete() {
                listener.onVideoComplete();
                listener.onReward(new HashMap<>());
            }

            @Override
            public void onClose() {
                listener.onADClose();
            }
        });
        if (!shown) {
            listener.onError(new AdError(5002, "activity is gone"));
        }
    }
}
