package com.dratetia.support.ad.business.listener;

import com.dratetia.support.ad.data.AdData;

/**
 * What VideoAdManager tells about one reward or full-screen video: the ad ready to play, or an
 * error (with a message while loading, without one while playing), then its show, click, skip,
 * end, reward (onSuccess) and close.
 */
public interface AdShowListener {

    void onAdReady(AdData adData);

    /**
     * This form, with a message, is for errors while loading. The bare onError is for errors while
     * playing.
     */
    void onError(String message);

    void onError();

    void onAdClick();

    void onShow();

    void onSuccess();

    void onAdClose(AdData adData);

    void onSkippedVideo();

    void onVideoComplete();
}
