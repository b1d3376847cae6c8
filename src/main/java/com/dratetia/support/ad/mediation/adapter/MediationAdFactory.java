package com.dratetia.support.ad.mediation.adapter;

import kotlin.jvm.internal.Intrinsics;

import com.dratetia.support.ad.base.AdFormType;
import com.dratetia.support.ad.base.AdSourceType;
import com.dratetia.support.ad.model.AdModel;

public final class MediationAdFactory {

    private MediationAdFactory() {
    }

    public static final MediationAdFactory INSTANCE = new MediationAdFactory();

    /**
     * ttAd must be non-null. The id is always empty, and the types are RewardAdapter's defaults.
     */
    public final AdModel wrap(Object ttAd) {
        Intrinsics.checkNotNullParameter(ttAd, "ttAd");
        return new RewardAdapter(ttAd, "", AdFormType.REWARD, AdSourceType.PANGlE).getAdModel();
    }
}
