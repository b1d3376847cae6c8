package com.dratetia.support.ad.mediation.listener;

/**
 * A mediation full-screen video's load (onAdLoad, or an error), then its show, click, skip, end
 * and close.
 */
public interface MediationVideoCallbackBase {

    /**
     * From MDSDKFSVideoWrapper, this comes after the ad's listener is set, so its show events can
     * follow.
     */
    void onAdLoad();

    void onError(int code, String msg);

    void onShow();

    void onAdClick();

    void onClose();

    void onSkippedVideo();

    void onVideoComplete();
}
