package com.dratetia.support.ad.mediation.data;

import com.dratetia.support.ad.data.BaseAdData;

/**
 * An ad of the Pangolin mediation SDK from the ad server's answer;
 * also the data provider of this kind.
 */
public final class MDAdData extends BaseAdData {
    /** The sdkId of this SDK's entries in the ad server's answer. */
    public static final int SDK_ID = 4;

    public MDAdData() {
        super(SDK_ID);
    }

    @Override
    protected BaseAdData newAdData() {
        return new MDAdData();
    }
}
