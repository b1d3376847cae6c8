package com.dratetia.support.ad.ks.data;

import com.dratetia.support.ad.data.BaseAdData;

/**
 * An ad of the Kuaishou SDK from the ad server's answer;
 * also the data provider of this kind.
 */
public final class KsAdData extends BaseAdData {
    /** The sdkId of this SDK's entries in the ad server's answer. */
    public static final int SDK_ID = 3;

    public KsAdData() {
        super(SDK_ID);
    }

    @Override
    protected BaseAdData newAdData() {
        return new KsAdData();
    }
}
