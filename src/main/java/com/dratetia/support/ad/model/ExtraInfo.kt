/*
 * Carries a bidding record and a bid floor across Android Parcels, writing both nullable fields in
 * a fixed order that the Parcel constructor reads back.
 */
package com.dratetia.support.ad.model

import android.os.Parcel
import android.os.Parcelable

data class ExtraInfo(
    var gdtBidding: GdtBidding?,
    var bidfloor: Double?
) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes. writeValue tags the value's type, so a null
     * bidfloor comes back as null, not zero.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(GdtBidding::class.java.classLoader),
        parcel.readValue(Double::class.java.classLoader) as? Double
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(gdtBidding, flags)
        parcel.writeValue(bidfloor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExtraInfo> {
        override fun createFromParcel(parcel: Parcel): ExtraInfo {
            return ExtraInfo(parcel)
        }

        override fun newArray(size: Int): Array<ExtraInfo?> {
            return arrayOfNulls(size)
        }
    }


}
