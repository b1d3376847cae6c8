package com.dratetia.support.ad.pangolin.callback;

/**
 * A Pangle reward video while it plays: show, skip, end, click, close, a play error, and the
 * reward (onSuccess).
 */
public interface PangolinRewardCallback {

    void onAdShow();

    void onAdSkip();

    void onVideoComplete();

    void onAdClick();

    void onAdClose();

    void onError();

    void onSuccess();
}
