package com.dratetia.support.ad.request;

import com.dratetia.support.ad.data.AdData;

import java.util.List;

/**
 * The outcome of an ad-id request (AdSdkManager.loadAds), called on the main thread.
 */
public interface AdIdsCallback {

    /** The ads built for the requested ids, in the order of the ids; never empty. */
    void onAdsLoaded(List<? extends AdData> ads);

    /** The request failed: the requested ids, a message and the error, if any. */
    void onAdsFailed(String[] ids, String message, Throwable error);

    /** The server answered, but no ad could be built for any of the ids. */
    void onNoAds();
}
