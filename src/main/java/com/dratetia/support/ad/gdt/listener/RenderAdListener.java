/*
 * Callbacks for an ad's request, render success, coded error, show, click and close.
 */
package com.dratetia.support.ad.gdt.listener;

public interface RenderAdListener {

    void onRequest();

    void onRenderSuccess();

    void onError(int code, String msg);

    void onShow();

    void onClick();

    void onClose();
}
