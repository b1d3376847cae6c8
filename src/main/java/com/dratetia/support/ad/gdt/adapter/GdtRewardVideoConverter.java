package com.dratetia.support.ad.gdt.adapter;

import kotlin.jvm.internal.Intrinsics;

import com.dratetia.support.ad.model.AdModel;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

/**
 * GDT 激励视频广告转换器
 */
public final class GdtRewardVideoConverter {
    /**
     * Stateless singleton; the constructor is private so this is the only instance.
     */
    public static final GdtRewardVideoConverter INSTANCE = new GdtRewardVideoConverter();

    private GdtRewardVideoConverter() {
    }

    public final AdModel toAdInfo(RewardVideoAD gdtAd) {
        Intrinsics.checkNotNullParameter(gdtAd, "gdtAd");
        // Passes an empty ad id and null type arguments with mask 12 (4 | 8), leaving the type
        // choices to the wrapper's defaults.
        return new GdtAdWrapper(gdtAd, "", null, null, 12, null).getAdModel();
    }
}
