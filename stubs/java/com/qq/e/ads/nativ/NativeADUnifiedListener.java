// Stand-in for the GDT ad SDK (not served): the native (info-feed) ad loader's listener.
package com.qq.e.ads.nativ;

/**
 * Empty here, unlike GDT's listener, which declares onADLoaded and onNoAD.
 */
public interface NativeADUnifiedListener {
}
