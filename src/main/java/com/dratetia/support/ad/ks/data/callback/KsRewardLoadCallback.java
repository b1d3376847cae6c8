package com.dratetia.support.ad.ks.data.callback;

import com.kwad.sdk.api.KsRewardVideoAd;

import java.util.Map;

/**
 * The Kuaishou reward videos loaded for a list of ads, by ad id, once every load has answered;
 * an ad whose load failed is not in the map.
 */
public interface KsRewardLoadCallback {

    /**
     * Not called for an empty list. The map is empty when every load failed.
     */
    void onAdsLoaded(Map<String, KsRewardVideoAd> adIdMap);
}
