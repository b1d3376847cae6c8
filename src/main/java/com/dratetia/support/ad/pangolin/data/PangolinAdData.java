package com.dratetia.support.ad.pangolin.data;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dratetia.support.ad.base.AdFormType;
import com.dratetia.support.ad.base.AdProvider;
import com.dratetia.support.ad.base.AdSourceType;
import com.dratetia.support.ad.data.BaseAdData;
import com.dratetia.support.ad.pangolin.adapter.PangleInfoAd;
import com.dratetia.support.ad.view.AdContainer;

import java.util.List;
import java.util.function.Function;

/**
 * An ad of the Pangolin SDK from the ad server's answer;
 * also the data provider of this kind.
 */
public final class PangolinAdData extends BaseAdData {
    /** The sdkId of this SDK's entries in the ad server's answer. */
    public static final int SDK_ID = 1;

    /**
     * Registers this provider under SDK_ID, the sdkId the ad server gives this SDK's entries.
     */
    public PangolinAdData() {
        super(SDK_ID);
    }

    @Override
    protected BaseAdData newAdData() {
        // Each ad built from the server's answer is a fresh instance of this class.
        return new PangolinAdData();
    }

    @Override
    public void bindContainer(AdContainer container) {
        // The ad is reported as an info ad of Pangle source under this ad's id, and only once it
        // is shown.
        loadFeedAd(container, getAdKey(), ad -> new PangleInfoAd(ad, getId(), AdFormType.INFO, AdSourceType.PANGlE));
    }

    /**
     * Loads the Pangle feed ad of the code id (the mediation SDK loads through Pangle too) and draws
     * its view in the container; a shown one goes to the offer cache through its adapter.
     */
    public static void loadFeedAd(AdContainer container, String codeId, Function<TTNativeExpressAd, AdProvider> adapter) {
        AdSlot slot = new AdSlot.Builder().setCodeId(codeId).build();
        TTAdSdk.getAdManager().createAdNative(container.getContext()).loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad of the answer is used and drawn.
                TTNativeExpressAd ad = ads.get(0);
                // The adapter is applied inside the listener, so it is built and loaded at each
                // event the listener gets, not at load time.
                ad.setExpressInteractionListener((view, type) -> adapter.apply(ad).load());
                container.addView(ad.getExpressAdView());
            }
        });
    }
}
