// Stand-in for the GDT ad SDK (not served): the interstitial ad's listener.
package com.qq.e.ads.interstitial2;

public interface UnifiedInterstitialADListener {
}
