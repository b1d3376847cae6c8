package com.dratetia.support.ad.gdt.data;

import com.dratetia.support.ad.data.BaseAdData;

/**
 * An ad of the GDT SDK from the ad server's answer;
 * also the data provider of this kind.
 */
public final class GDTAdData extends BaseAdData {
    /** The sdkId of this SDK's entries in the ad server's answer. */
    public static final int SDK_ID = 2;

    public GDTAdData() {
        super(SDK_ID);
    }

    @Override
    protected BaseAdData newAdData() {
        return new GDTAdData();
    }
}
