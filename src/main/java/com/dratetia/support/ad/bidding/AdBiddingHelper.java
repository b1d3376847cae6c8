/*
 * Handles the bidding side of an ad list. An item counts as a bidding item only when its ext, its
 * GdtBidding and a non-blank token are all present, and every method repeats that test.
 * applyBidfloors copies each bidding item's price into its bidfloor and reorders the list with
 * BidfloorComparator, so the bidfloors read later by notifyBidResult and notifyBidLoss hold bid
 * prices. The notify methods build win or loss report URLs from a nurl or an lurl and pass each
 * one to AdReporter as a ReportUrlTask.
 */
package com.dratetia.support.ad.bidding;

import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.model.AuctionLoss;
import com.dratetia.support.ad.model.BidSeat;
import com.dratetia.support.ad.network.ReportUrlTask;
import com.dratetia.support.ad.utils.AdReporter;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AdBiddingHelper {
    /**
     * Single shared instance; the private constructor prevents any other instance from being
     * created.
     */
    public static final AdBiddingHelper INSTANCE = new AdBiddingHelper();

    private AdBiddingHelper() {
    }

    // Returns true as soon as one item carries a non-blank bidding token.
    public final boolean hasMissingToken(List<? extends AdData> listAdData) {
        Intrinsics.checkNotNullParameter(listAdData, "listAdData");
        for (AdData data : listAdData) {
            boolean b = data.getExt() == null
                    || data.getExt().getGdtBidding() == null
                    || data.getExt().getGdtBidding().getToken() == null
                    || StringsKt.isBlank(data.getExt().getGdtBidding().getToken());
            if (!b) {
                return true;
            }
        }
        // Reached on an empty list, or when no item has a usable token.
        return false;
    }

    // Copies the bidding price into the bidfloor of every bidding item, then sorts by bidfloor, highest first.
    public final void applyBidfloors(List<AdData> listAdData) {
        Intrinsics.checkNotNullParameter(listAdData, "listAdData");
        // needsSort stays false unless a bidding item is found, so a list without bidding items
        // keeps its order.
        boolean needsSort = false;
        for (AdData data : listAdData) {
            boolean b = data.getExt() == null
                    || data.getExt().getGdtBidding() == null
                    || data.getExt().getGdtBidding().getToken() == null
                    || StringsKt.isBlank(data.getExt().getGdtBidding().getToken());
            if (!b) {
                if (data.getExt() != null) {
                    // Here ext and GdtBidding are known to be non-null, so the bidding price
                    // always overwrites the bidfloor; non-bidding items keep whatever bidfloor
                    // they already had.
                    data.getExt().setBidfloor(data.getExt().getGdtBidding() == null ? null : data.getExt().getGdtBidding().getPrice());
                }
                needsSort = true;
            }
        }
        // A single item has nothing to reorder. Example: bidfloors [2.0, null, 5.0] become [5.0,
        // 2.0, null], because the comparator puts null last.
        if (needsSort && listAdData.size() > 1) {
            CollectionsKt.sortWith(listAdData, new BidfloorComparator<>());
        }
    }

    /**
     * Does nothing unless biddingAdData is a bidding item. A winner reports its nurl. A loser
     * reports its lurl with the price, seat and loss-reason placeholders filled in, taking the
     * price from adData's bidfloor.
     */
    public final void notifyBidResult(AdData adData, AdData biddingAdData, boolean isWinner) {
        Intrinsics.checkNotNullParameter(adData, "adData");
        Intrinsics.checkNotNullParameter(biddingAdData, "biddingAdData");
        boolean bidding = biddingAdData.getExt() != null
                && biddingAdData.getExt().getGdtBidding() != null
                && biddingAdData.getExt().getGdtBidding().getToken() != null
                && !StringsKt.isBlank(biddingAdData.getExt().getGdtBidding().getToken());
        if (!bidding) {
            return;
        }
        if (isWinner) {
            String nurl = biddingAdData.getExt() == null ? null : biddingAdData.getExt().getGdtBidding() == null ? null : biddingAdData.getExt().getGdtBidding().getNurl();
            // A missing nurl becomes an empty URL, and ReportUrlTask.run returns on a blank URL,
            // so no request is sent.
            AdReporter.INSTANCE.report(new ReportUrlTask(nurl == null ? "" : nurl));
        } else {
            String lurl = biddingAdData.getExt() == null ? null : biddingAdData.getExt().getGdtBidding() == null ? null : biddingAdData.getExt().getGdtBidding().getLurl();
            if (lurl == null) {
                return;
            }
            // The runtime class names pick the seat id: if adData has the same class as the
            // bidding ad, BidSeat.OTHER_GDT is used; for any other class, BidSeat.THRID_ADN is
            // used.
            boolean same = Intrinsics.areEqual(adData.getClass().getName(), biddingAdData.getClass().getName());
            // A missing bidfloor fills ${AUCTION_PRICE} with an empty string; a bidfloor of 12.5
            // fills it with "12.5".
            Object price = adData.getExt() == null || adData.getExt().getBidfloor() == null ? "" : adData.getExt().getBidfloor();
            if (same) {
                // Each replace swaps every case-sensitive literal occurrence of its placeholder; a
                // placeholder that does not appear in lurl leaves the text unchanged.
                String replacePrice = StringsKt.replace(lurl, "${AUCTION_PRICE}", price.toString(), false);
                String replaceSeatId = StringsKt.replace(replacePrice, "${AUCTION_SEAT_ID}", String.valueOf(BidSeat.OTHER_GDT.getSeatId()), false);
                String replaced = StringsKt.replace(replaceSeatId, "${AUCTION_LOSS}", String.valueOf(AuctionLoss.LOW_PRICE.getReason()), false);

                AdReporter.INSTANCE.report(new ReportUrlTask(replaced));
            } else {
                String replacePrice = StringsKt.replace(lurl, "${AUCTION_PRICE}", price.toString(), false);
                String replaceSeatId = StringsKt.replace(replacePrice, "${AUCTION_SEAT_ID}", String.valueOf(BidSeat.THRID_ADN.getSeatId()), false);
                String replaced = StringsKt.replace(replaceSeatId, "${AUCTION_LOSS}", String.valueOf(AuctionLoss.LOW_PRICE.getReason()), false);

                AdReporter.INSTANCE.report(new ReportUrlTask(replaced));
            }
        }
    }

    /**
     * If adData is itself a bidding item, its nurl is reported as a win. Otherwise the first
     * bidding item among candidates gets a loss report priced at adData's bidfloor, unless that
     * item sits earlier in the list than adData.
     */
    public final void notifyBidLoss(AdData adData, List<? extends AdData> candidates) {
        Intrinsics.checkNotNullParameter(adData, "adData");

        boolean bidding = adData.getExt() != null
                && adData.getExt().getGdtBidding() != null
                && adData.getExt().getGdtBidding().getToken() != null
                && !StringsKt.isBlank(adData.getExt().getGdtBidding().getToken());
        if (bidding) {
            String nurl = adData.getExt() == null ? null : adData.getExt().getGdtBidding() == null ? null : adData.getExt().getGdtBidding().getNurl();
            AdReporter.INSTANCE.report(new ReportUrlTask(nurl == null ? "" : nurl));
        } else if (candidates != null) {
            AdData canAd = null;
            for (AdData data : candidates) {
                boolean b = data.getExt() == null
                        || data.getExt().getGdtBidding() == null
                        || data.getExt().getGdtBidding().getToken() == null
                        || StringsKt.isBlank(data.getExt().getGdtBidding().getToken());
                if (!b) {
                    canAd = data;
                    break;
                }
            }

            // No bidding candidate means there is nothing to report.
            if (canAd == null) {
                return;
            }

            // If adData is not in candidates, indexOf returns -1 and the report is still sent.
            // Example: candidates [A, B] with B bidding and adData A gives 0 > 1, which is false,
            // so B's lurl is reported.
            if (candidates.indexOf(adData) > candidates.indexOf(canAd)) {
                return;
            }
            Object currentPrice = adData.getExt() == null || adData.getExt().getBidfloor() == null ? "" : adData.getExt().getBidfloor();
            String lurl = canAd.getExt() == null ? null : canAd.getExt().getGdtBidding() == null ? null : canAd.getExt().getGdtBidding().getLurl();
            if (lurl == null) {
                return;
            }

            String replacePrice = StringsKt.replace(lurl, "${AUCTION_PRICE}", currentPrice.toString(), false);
            // In this path the seat is always THRID_ADN and the reason is always LOW_PRICE.
            String replaceSeatId = StringsKt.replace(replacePrice, "${AUCTION_SEAT_ID}", String.valueOf(BidSeat.THRID_ADN.getSeatId()), false);
            String replaced = StringsKt.replace(replaceSeatId, "${AUCTION_LOSS}", String.valueOf(AuctionLoss.LOW_PRICE.getReason()), false);

            AdReporter.INSTANCE.report(new ReportUrlTask(replaced));
        }
    }
}
