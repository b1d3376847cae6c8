// Stand-in for the Kuaishou ad SDK (not served): a full-screen video ad. It keeps the ad it is made from (the ad's
// JSON) where the SDK does, under "b", and shows on the SDK's ad page (stubs.ads.AdScreen); on an activity
// that is gone the video fails to play.
package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.api.model.AdInfo;

import org.json.JSONObject;
import stubs.ads.AdScreen;

public class KsFullScreenVideoAd {
    private final AdInfo b;
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    public KsFullScreenVideoAd(JSONObject adInfo) {
        b = new AdInfo(adInfo);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        boolean shown = AdScreen.show(activity, new AdScreen.Events() {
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
                listener.onSkippedVideo();
            }

            @Override
            public void onComplete() {
                listener.onVideoPlayEnd();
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
