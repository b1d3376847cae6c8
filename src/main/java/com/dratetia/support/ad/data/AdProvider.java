package com.dratetia.support.ad.data;

import com.dratetia.support.ad.model.AdInfo;

/**
 * Builds one kind of AdData from the ad server's answer for a zone (see AdDataProvider).
 */
public interface AdProvider {

    /** The ad for zone id, or null when adInfo is not of this provider's kind. */
    AdData createAdData(String id, AdInfo adInfo);
}
