package com.dratetia.support.ad.mediation.callback;

/**
 * A mediation reward video while it plays: show, skip, end, click, close, a play error, and the
 * reward (onSuccess).
 */
public interface MediationShowCallback {

    void onAdShow();

    void onAdSkip();

    void onVideoComplete();

    void onAdClick();

    void onAdClose();

    /**
     * From MDSDKVideoWrapper, msg is always "video error".
     */
    void onError(String msg);

    void onSuccess();
}
