// Stand-in for the Pangle ad SDK (not served): the ad loader (the mediation SDK loads through it
// too). It loads one ad for a slot's code id and answers on the main thread; a blank id gets no ad.
// The ad is made from the material (see AdNode) the data holds for the code id (stubs.ads.SdkAds),
// or from none.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

import stubs.ads.SdkAds;

public class TTAdNative {
    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        answer(slot, () -> listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(material(slot))), listener::onError);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        answer(slot, () -> listener.onRewardVideoAdLoad(new TTRewardVideoAd(material(slot))), listener::onError);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        answer(slot, () -> listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, material(slot)))),
                listener::onError);
    }

    private interface Error {
        void onError(int code, String message);
    }

    private static JSONObject material(AdSlot slot) {
        JSONObject material = SdkAds.forPlacement(slot.getCodeId());
        return material == null ? new JSONObject() : material;
    }

    private static void answer(AdSlot slot, Runnable loaded, Error error) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (slot.getCodeId() == null || slot.getCodeId().trim().isEmpty()) {
                error.onError(40006, "code id is empty");
            } else {
                loaded.run();
            }
        });
    }
}
