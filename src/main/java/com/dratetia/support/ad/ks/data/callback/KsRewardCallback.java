package com.dratetia.support.ad.ks.data.callback;

/**
 * A Kuaishou reward video while it plays: show, skip, end, click, close, a play error, and the
 * reward (onSuccess).
 */
public interface KsRewardCallback {

    /**
     * From KsRewardVideoManager, this comes at play start, after the offer is cached.
     */
    void onAdShow();

    void onVideoSkip();

    void onVideoComplete();

    void onAdClick();

    void onAdClose();

    void onError();

    void onSuccess();
}
