/*
 * Compares cached ads by the GDT bidding price in their ad data. A missing ad data, extension info
 * or bidding record counts as a null price.
 */
package com.wellenex.skin.videocache;

import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.model.ExtraInfo;
import com.dratetia.support.ad.model.GdtBidding;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

// Orders cached ads by bidding price, highest first
public final class PriceComparator implements Comparator<AdCacheModel> {

    @Override
    public final int compare(AdCacheModel first, AdCacheModel second) {
        Double firstPrice = null;
        Double secondPrice;
        ExtraInfo secondExt;
        GdtBidding gdtBidding;
        AdData secondAd = second.getAdData();
        if (secondAd != null && (secondExt = secondAd.getExt()) != null && (gdtBidding = secondExt.getGdtBidding()) != null) {
            secondPrice = gdtBidding.getPrice();
        } else {
            secondPrice = null;
        }
        AdData firstAd = first.getAdData();
        if (firstAd != null) {
            ExtraInfo firstExt = firstAd.getExt();
            if (firstExt != null) {
                GdtBidding firstBidding = firstExt.getGdtBidding();
                if (firstBidding != null) {
                    firstPrice = firstBidding.getPrice();
                }
            }
        }
        // The arguments are swapped to get descending order. compareValues ranks null below any
        // number, so ads without a price sort last, e.g. prices 2.0, null, 5.0 sort as 5.0, 2.0,
        // null.
        return ComparisonsKt.compareValues(secondPrice, firstPrice);
    }
}
