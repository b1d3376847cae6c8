package com.dratetia.support.ad.pangolin.callback;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.Map;

/**
 * The Pangle reward videos loaded for a list of ads, by ad id, once every load has answered; an
 * ad whose load failed is not in the map.
 */
public interface PangolinRewardLoadCallback {

    /**
     * Called once, after the last load answered; the map is keyed by each ad's id and is empty
     * when every load failed.
     */
    void onAdsLoaded(Map<String, TTRewardVideoAd> adIdMap);
}
