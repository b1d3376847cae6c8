// Stand-in for the GDT ad SDK (not served): the banner ad's listener.
package com.qq.e.ads.banner2;

/**
 * Only the exposure callback is declared here; GDT's listener also declares onNoAD, onADReceive,
 * onADClicked and onADClosed.
 */
public interface UnifiedBannerADListener {
    void onADExposure();
}
