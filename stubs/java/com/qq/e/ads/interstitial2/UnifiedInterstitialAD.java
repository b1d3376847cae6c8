// Stand-in for the GDT ad SDK (not served): the interstitial ad.
// It keeps the bidding token it is made with, and the ad JSON it is given, where the SDK keeps
// them (see com.qq.e.comm.AdNode). It loads for its placement id (a blank id gets no ad) the ad
// JSON the data holds for it (stubs.ads.SdkAds), and shows on the SDK's ad page
// (stubs.ads.AdScreen), telling its listener.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.AdNode;
import stubs.ads.AdScreen;
import stubs.ads.SdkAds;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

import java.util.Map;

public class UnifiedInterstitialAD {
    private Object a;
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity context, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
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

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId == null || posId.trim().isEmpty()) {
                listener.onNoAD(new AdError(4001, "posId is empty"));
                return;
            }
            setAdData(SdkAds.forPlacement(posId));
            listener.onADReceive();
            listener.onVideoCached();
        });
    }

    public void show(Activity activity) {
        AdScreen.show(activity, new AdScreen.Events() {
            @Override
            public void onShow() {
                listener.onADOpened();
                listener.onADExposure();
            }

            @Override
            public void onClick() {
                listener.onADClicked();
                listener.onADLeftApplication();
            }

            @Override
            public void onSkip() {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onClose() {
                listener.onADClosed();
            }
        });
    }
}
