// Stand-in for the Kuaishou ad SDK (not served): a reward-video ad. It keeps the ad it is made from (the ad's
// JSON) where the SDK does, under "b", and shows on the SDK's ad page (stubs.ads.AdScreen): the reward comes
// with the video's end; on an activity that is gone the video fails to play. An ad plays once: it
// is no longer enabled once shown.
package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.api.model.AdTemplate;

import org.json.JSONObject;
import stubs.ads.AdScreen;

public class KsRewardVideoAd {
    private final AdTemplate b;
    private RewardAdInteractionListener listener;
    private boolean shown;

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }

    public KsRewardVideoAd(JSONObject adInfo) {
        b = new AdTemplate(adInfo);
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        shown = AdScreen.show(activity, new AdScreen.Events() {
            @Override
            public void onShow() {
                listener.onVideoPlayStart();
            }

            @Override
            public void onClick() {
                listener.onAdClicked();
            }

            @Override
            public void onSkip() {
                listener.onVideoSkipToEnd();
            }

            @Override
            public void onComplete() {
                listener.onVideoPlayEnd();
                listener.onRewardVerify();
            }

            @Override
            public void onClose() {
                listener.onPageDismiss();
            }
        });
        if (!shown) {
            listener.onVideoPlayError(-1, 0);
        }
    }
}
