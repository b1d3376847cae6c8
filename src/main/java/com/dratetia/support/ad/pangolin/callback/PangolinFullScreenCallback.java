package com.dratetia.support.ad.pangolin.callback;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * A Pangle full-screen video's load (the ad, or an error), then its show, click, skip, end and
 * close.
 */
public interface PangolinFullScreenCallback {

    void onAdLoaded(TTFullScreenVideoAd fullScreenVideoAd);

    void onError(int code, String msg);

    void onAdClick();

    void onShow();

    void onClose();

    void onSkippedVideo();

    void onVideoComplete();
}
