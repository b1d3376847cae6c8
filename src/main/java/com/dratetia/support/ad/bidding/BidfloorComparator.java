/*
 * Orders ad items for AdBiddingHelper.applyBidfloors. Each T is cast to AdData, so any other
 * element type fails with ClassCastException.
 */
package com.dratetia.support.ad.bidding;

import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.model.ExtraInfo;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

// Orders ads by bidfloor, highest first.
public final class BidfloorComparator<T> implements Comparator<T> {
    @Override // java.util.Comparator
    public final int compare(T first, T second) {
        ExtraInfo secondExt = ((AdData) second).getExt();
        Double secondBidfloor = secondExt == null ? null : secondExt.getBidfloor();
        ExtraInfo firstExt = ((AdData) first).getExt();
        // The arguments are swapped to get descending order, and compareValues ranks null below
        // any value, so items with no ext or bidfloor sort last. Example: 3.0 against 5.0 gives
        // compareValues(5.0, 3.0) = 1, which places 3.0 after 5.0.
        return ComparisonsKt.compareValues(secondBidfloor, firstExt != null ? firstExt.getBidfloor() : null);
    }
}
