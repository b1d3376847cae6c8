package com.dratetia.support.ad.model

/**
 * Who won the auction a GDT bidding ad lost (the ${AUCTION_SEAT_ID} of its loss URL).
 */
enum class BidSeat(val seatId: Int) {
    /** Another GDT ad. */
    OTHER_GDT(1),

    /** A third-party ad network. */
    THRID_ADN(2)
}
