// Stand-in for the Pangle ad SDK (not served): a full-screen video ad. It keeps the material it is made
// from where the SDK does (see AdNode) and shows on the SDK's ad page (stubs.ads.AdScreen). Its interaction
// type is 4 (download) for an app with a download url, else 3 (landing page).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import org.json.JSONObject;
import stubs.ads.AdScreen;

public class TTFullScreenVideoAd extends AdNode {
    private final int interactionType;
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public TTFullScreenVideoAd(JSONObject material) {
        fill(this, material);
        interactionType = material.has("download_url") ? 4 : 3;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        AdScreen.show(activity, new AdScreen.Events() {
            @Override
            public void onShow() {
                listener.onAdShow();
            }

            @Override
            public void onClick() {
                listener.onAdVideoBarClick();
            }

            @Override
            public void onSkip() {
                listener.onSkippedVideo();
            }

            @Override
            public void onComplete() {
                listener.onVideoComplete();
            }

            @Override
            public void onClose() {
                listener.onAdClose();
            }
        });
    }
}
