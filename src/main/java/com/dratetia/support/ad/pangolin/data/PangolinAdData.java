package com.dratetia.support.ad.pangolin.data;

import com.dratetia.support.ad.data.BaseAdData;

/**
 * An ad of the Pangolin SDK from the ad server's answer;
 * also the data provider of this kind.
 */
public final class PangolinAdData extends BaseAdData {
    /** The sdkId of this SDK's entries in the ad server's answer. */
    public static final int SDK_ID = 1;

    public PangolinAdData() {
        super(SDK_ID);
    }

    @Override
    protected BaseAdData newAdData() {
        return new PangolinAdData();
    }
}
