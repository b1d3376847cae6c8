// Stand-in for the GDT ad SDK (not served): the splash ad's listener.
package com.qq.e.ads.splash;

/**
 * Empty here, unlike GDT's listener, which declares onADLoaded, onNoAD, onADPresent, onADClicked
 * and onADDismissed.
 */
public interface SplashADListener {
}
