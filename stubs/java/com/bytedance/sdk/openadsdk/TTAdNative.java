// Stand-in for the Pangle ad SDK (not served): the ad loader (the mediation SDK loads through it
// too). It loads one ad for a slot's code id and answers on the main thread; a blank id gets no ad.
// The ad is made from the material (see AdNode) that ADS holds for the code id, or from none.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TTAdNative {
    /** The ads the stand-in serves, by code id. */
    public static final Map<String, JSONObject> ADS = new HashMap<>();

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
        JSONObject material = ADS.get(slot.getCodeId());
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
