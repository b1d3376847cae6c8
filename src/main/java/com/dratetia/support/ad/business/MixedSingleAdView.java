package com.dratetia.support.ad.business;

import android.content.Context;
import android.widget.FrameLayout;

import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.data.ListAdData;
import com.dratetia.support.ad.gdt.data.GDTAdData;
import com.dratetia.support.ad.ks.data.KsAdData;
import com.dratetia.support.ad.mediation.data.MDAdData;
import com.dratetia.support.ad.pangolin.data.PangolinAdData;
import com.dratetia.support.ad.view.AdContainer;

import java.util.List;

/**
 * A view showing one ad of a zone: of a mixed group (ListAdData) its first ad. The ad is drawn in
 * the view's AdContainer (AdData.bindContainer).
 */
public class MixedSingleAdView extends FrameLayout {
    private final AdContainer container;
    private AdData ad;

    public MixedSingleAdView(Context context) {
        super(context);
        container = new AdContainer(context);
        // The container fills the view's width and takes its height from the ad.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAd(AdData adData) {
        AdData shown = adData;
        if (adData instanceof ListAdData) {
            List<AdData> ads = ((ListAdData) adData).getAds();
            // A group with a null or empty list shows nothing. Only its first ad is used.
            shown = ads == null || ads.isEmpty() ? null : ads.get(0);
        }
        // The shown ad is kept rather than the group, so getCurrentAdProvider sees the SDK's own
        // class.
        ad = shown;
        if (shown != null) {
            // Nothing is bound when there is no ad to show.
            shown.bindContainer(container);
        }
    }

    /** The SDK of the shown ad as its sdkId (1 Pangolin, 2 GDT, 3 Kuaishou, 4 Pangolin mediation), 0 for none. */
    public int getCurrentAdProvider() {
        // Any class not listed here gives 0.
        if (ad instanceof PangolinAdData) {
            return PangolinAdData.SDK_ID;
        } else if (ad instanceof GDTAdData) {
            return GDTAdData.SDK_ID;
        } else if (ad instanceof KsAdData) {
            return KsAdData.SDK_ID;
        } else if (ad instanceof MDAdData) {
            return MDAdData.SDK_ID;
        }
        return 0;
    }
}
