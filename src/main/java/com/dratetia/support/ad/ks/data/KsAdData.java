package com.dratetia.support.ad.ks.data;

import com.dratetia.support.ad.base.AdFormType;
import com.dratetia.support.ad.base.AdSourceType;
import com.dratetia.support.ad.data.BaseAdData;
import com.dratetia.support.ad.ks.data.ad.KsNativeAdData;
import com.dratetia.support.ad.view.AdContainer;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;

import java.util.List;

/**
 * An ad of the Kuaishou SDK from the ad server's answer;
 * also the data provider of this kind.
 */
public final class KsAdData extends BaseAdData {
    /** The sdkId of this SDK's entries in the ad server's answer. */
    public static final int SDK_ID = 3;

    public KsAdData() {
        super(SDK_ID);
    }

    @Override
    protected BaseAdData newAdData() {
        return new KsAdData();
    }

    /** Loads the Kuaishou feed ad of the position id and draws its view in the container; a shown one goes to the offer cache. */
    @Override
    public void bindContainer(AdContainer container) {
        // A load error leaves the container as it was.
        KsAdSDK.getLoadManager().loadNativeAd(new KsScene.Builder(getAdKey()).build(), new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> adList) {
                // Only the first ad of the answer is used.
                KsNativeAd ad = adList.get(0);
                // The offer is cached from the ad's interaction callback, not at load.
                ad.setAdInteractionListener(shown -> new KsNativeAdData(ad, getId(), AdFormType.INFO, AdSourceType.KS).load());
                // The feed view is built with the container's own context.
                container.addView(ad.getFeedView(container.getContext()));
            }
        });
    }
}
