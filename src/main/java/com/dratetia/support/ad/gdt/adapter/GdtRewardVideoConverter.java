/*
 * Converts a GDT RewardVideoAD into an AdModel through one shared, stateless instance.
 */
package com.dratetia.support.ad.gdt.adapter;

import kotlin.jvm.internal.Intrinsics;

import com.dratetia.support.ad.base.AdFormType;
import com.dratetia.support.ad.base.AdSourceType;
import com.dratetia.support.ad.model.AdModel;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

/**
 * GDT 激励视频广告转换器
 */
public final class GdtRewardVideoConverter {
    public static final GdtRewardVideoConverter INSTANCE = new GdtRewardVideoConverter();

    private GdtRewardVideoConverter() {
    }

    /**
     * Rejects a null ad, wraps it in a GdtAdWrapper with REWARD form and GDT source, and returns
     * that wrapper's model without keeping the wrapper.
     */
    public final AdModel toAdInfo(RewardVideoAD gdtAd) {
        Intrinsics.checkNotNullParameter(gdtAd, "gdtAd");
        // Passes an empty ad id and the wrapper's default types.
        return new GdtAdWrapper(gdtAd, "", AdFormType.REWARD, AdSourceType.GDT).getAdModel();
    }
}
