package com.dratetia.support.ad.business.listener;

/**
 * What FullScreenAdLoader tells about one interstitial or full-screen ad: the request, the ad
 * ready to show, its show, click and close, or that no ad could be loaded.
 */
public interface AdListener {

    void onRequest();

    void onRenderSuccess();

    void onShow();

    void onClick();

    void onClose();

    /**
     * Takes no details; the listener learns only that no ad could be loaded.
     */
    void onError();
}
