/*
 * Callbacks for an ad's request, success, error message, show, click and close.
 */
package com.dratetia.support.ad.gdt.listener;

public interface AdEventListener {

    void onRequest();

    void onSuccess();

    void onError(String errorMsg);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
