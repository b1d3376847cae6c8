/*
 * Listener for ad lifecycle events: success, load, show, click, close, skip, and errors with a
 * message.
 */
package com.dratetia.support.ad.mediation.listener;

public interface AdEventListener {

    void onSuccess();

    void onAdLoad();

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdSkip();

    void onError(String msg);
}
