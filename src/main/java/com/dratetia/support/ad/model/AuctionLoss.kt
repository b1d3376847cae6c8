package com.dratetia.support.ad.model

/**
 * Why a GDT bidding ad lost (the ${AUCTION_LOSS} of its loss URL).
 */
enum class AuctionLoss(val reason: Int) {
    /** Another ad bid higher. */
    LOW_PRICE(1)
}
