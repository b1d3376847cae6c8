// Stand-in for the Kuaishou ad SDK (not served): an interstitial ad. It keeps the ad it is made from (the ad's
// JSON) where the SDK does, under "b", and shows on the SDK's ad page (stubs.ads.AdScreen).
package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.api.model.AdTemplate;

import org.json.JSONObject;
import stubs.ads.AdScreen;

public class KsInterstitialAd {
    private final AdTemplate b;
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdClosed();
    }

    public KsInterstitialAd(JSONObject adInfo) {
        b = new AdTemplate(adInfo);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity) {
        AdScreen.show(activity, new AdScreen.Events() {
            @Override
            public void onShow() {
                listener.onAdShow();
            }

            @Override
            public void onClick() {
                listener.onAdClicked();
            }

            @Override
            public void onSkip() {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onClose() {
                listener.onAdClosed();
            }
        });
    }
}
