/*
 * Callbacks for a unified interstitial ad, from receiving the SDK object or an error through
 * opening, exposure, clicks, leaving the app, closing and video caching.
 */
package com.dratetia.support.ad.gdt.listener;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/**
 * 插屏广告回调接口
 */
public interface UnifiedInterstitialListener {

    void onAdReceived(UnifiedInterstitialAD unifiedInterstitialAD);

    /**
     * @param errorCode 错误码，可能为空
     * @param errorMsg  错误信息
     */
    void onAdError(Integer errorCode, String errorMsg);

    void onADClicked();

    void onADClosed();

    void onADExposure();

    void onADLeftApplication();

    void onADOpened();

    void onVideoCached();
}
