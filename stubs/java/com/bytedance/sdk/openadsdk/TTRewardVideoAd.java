// Stand-in for the Pangle ad SDK (not served): a reward-video ad. It keeps the material it is made
// from where the SDK does (see AdNode) and shows on the SDK's ad page (stubs.ads.AdScreen): the reward comes
// with the video's end; on an activity that is gone the video fails. Its interaction type is 4
// (download) for an app with a download url, else 3 (landing page).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import org.json.JSONObject;
import stubs.ads.AdScreen;

public class TTRewardVideoAd extends AdNode {
    private final int interactionType;
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify();

        void onSkippedVideo();
    }

    public TTRewardVideoAd(JSONObject material) {
        fill(this, material);
        interactionType = material.has("download_url") ? 4 : 3;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        boolean shown = AdScreen.show(activity, new AdScreen.Events() {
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
                listener.onRewardVerify();
            }

            @Override
            public void onClose() {
                listener.onAdClose();
            }
        });
        if (!shown) {
            listener.onVideoError();
        }
    }
}
