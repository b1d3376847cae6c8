package com.dratetia.support.ad.view;

import com.dratetia.support.ad.data.AdData;

/**
 * Events of the app's own video ad while it plays (AdDisplayHelper).
 */
public interface AdVideoViewCallback {

    void onVideoComplete();

    void onVideoSkip();

    void onShow();

    void onClick();

    /**
     * Only onClose carries the ad; the other events do not say which ad they belong to.
     */
    void onClose(AdData ad);

    void onError();

    void onSuccess();
}
