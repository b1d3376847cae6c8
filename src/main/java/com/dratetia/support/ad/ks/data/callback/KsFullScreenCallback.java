package com.dratetia.support.ad.ks.data.callback;

import com.kwad.sdk.api.KsFullScreenVideoAd;

/**
 * A Kuaishou full-screen video's load (the ad, or an error) and then the SDK's own events while
 * it plays.
 */
public interface KsFullScreenCallback extends KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    /**
     * The ad is null when the load answered with no ad.
     */
    void onAdLoaded(KsFullScreenVideoAd fullScreenVideoAd);

    void onError(int code, String msg);
}
