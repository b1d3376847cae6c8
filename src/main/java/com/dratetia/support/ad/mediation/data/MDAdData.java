package com.dratetia.support.ad.mediation.data;

import com.dratetia.support.ad.base.AdFormType;
import com.dratetia.support.ad.base.AdSourceType;
import com.dratetia.support.ad.data.BaseAdData;
import com.dratetia.support.ad.mediation.adapter.MediationAdImpl;
import com.dratetia.support.ad.pangolin.data.PangolinAdData;
import com.dratetia.support.ad.view.AdContainer;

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

    @Override
    public void bindContainer(AdContainer container) {
        // Each feed ad that loadFeedAd hands back is wrapped with this ad's id, form INFO and
        // source PANGlE.
        PangolinAdData.loadFeedAd(container, getAdKey(), ad -> new MediationAdImpl(ad, getId(), AdFormType.INFO, AdSourceType.PANGlE));
    }
}
