package com.dratetia.support.ad.mediation.adapter;

import kotlin.jvm.internal.Intrinsics;

import com.dratetia.support.ad.model.AdModel;

public final class MediationAdFactory {

    private MediationAdFactory() {
    }

    public static final MediationAdFactory INSTANCE = new MediationAdFactory();

    /**
     * ttAd must be non-null. The id is always empty, and mask 12 sets bits 4 and 8 with null for
     * both type arguments.
     */
    public final AdModel wrap(Object ttAd) {
        Intrinsics.checkNotNullParameter(ttAd, "ttAd");
        return new RewardAdapter(ttAd, "", null, null, 12, null).getAdModel();
    }
}
