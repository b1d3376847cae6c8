package com.dratetia.support.ad.gdt.data;

import android.app.Activity;

import com.dratetia.support.ad.base.AdFormType;
import com.dratetia.support.ad.base.AdSourceType;
import com.dratetia.support.ad.data.BaseAdData;
import com.dratetia.support.ad.gdt.GdtAdFactory;
import com.dratetia.support.ad.gdt.adapter.GdtBannerAdData;
import com.dratetia.support.ad.view.AdContainer;
import com.qq.e.ads.banner2.UnifiedBannerView;

/**
 * An ad of the GDT SDK from the ad server's answer;
 * also the data provider of this kind.
 */
public final class GDTAdData extends BaseAdData {
    /** The sdkId of this SDK's entries in the ad server's answer. */
    public static final int SDK_ID = 2;

    private UnifiedBannerView banner;

    public GDTAdData() {
        super(SDK_ID);
    }

    @Override
    protected BaseAdData newAdData() {
        return new GDTAdData();
    }

    /** Loads the GDT banner of the position id (with its bidding token) in the container; a shown one goes to the offer cache. */
    @Override
    public void bindContainer(AdContainer container) {
        // With no ext, or no GDT bidding in it, the token is null.
        String token = getExt() == null || getExt().getGdtBidding() == null ? null : getExt().getGdtBidding().getToken();
        // The callback reads the banner field when it runs, not now, so it sees the view assigned
        // on this line. The container's context must be an Activity.
        banner = GdtAdFactory.INSTANCE.createBannerView((Activity) container.getContext(), getAdKey(),
                () -> new GdtBannerAdData(banner, getId(), AdFormType.BANNER, AdSourceType.GDT).load(), token);
        container.addView(banner);
        // The view is added to the container before its load starts.
        banner.loadAD();
    }
}
