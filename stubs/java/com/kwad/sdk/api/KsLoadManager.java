// Stand-in for the Kuaishou ad SDK (not served): the ad loader. It loads one ad for a scene's
// placement id and answers on the main thread; a blank id gets no ad. The ad is made from the ad
// JSON (as in model.AdInfo) the data holds for the placement (stubs.ads.SdkAds), or from an empty one.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

import stubs.ads.SdkAds;

public class KsLoadManager {
    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onInterstitialAdLoad(List<KsInterstitialAd> adList);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> adList);
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        answer(scene, () -> listener.onInterstitialAdLoad(Collections.singletonList(new KsInterstitialAd(ad(scene)))),
                listener::onError);
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        answer(scene, () -> listener.onFullScreenVideoAdLoad(Collections.singletonList(new KsFullScreenVideoAd(ad(scene)))),
                listener::onError);
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        answer(scene, () -> listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd(ad(scene)))),
                listener::onError);
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        answer(scene, () -> listener.onNativeAdLoad(Collections.singletonList(new KsNativeAd(ad(scene)))), listener::onError);
    }

    private interface Error {
        void onError(int code, String msg);
    }

    private static JSONObject ad(KsScene scene) {
        JSONObject ad = SdkAds.forPlacement(scene.posId);
        return ad == null ? new JSONObject() : ad;
    }

    private static void answer(KsScene scene, Runnable loaded, Error error) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (scene.posId == null || scene.posId.trim().isEmpty()) {
                error.onError(40003, "no ad for an empty posId");
            } else {
                loaded.run();
            }
        });
    }
}
