/*
 * Holds a bid's price, token, two URLs and a loss reason, and flattens all five into a Parcel and
 * back in one fixed order.
 */
package com.dratetia.support.ad.model

import android.os.Parcel
import android.os.Parcelable

data class GdtBidding(
    //价格
    val price: Double?,
    //token
    val token: String?,
    val lurl: String?,
    val nurl: String?,
    @Transient
    var  lossReason:Int?=null) : Parcelable {
    /**
     * Reads the price, then three strings, then lossReason, mirroring writeToParcel; reordering
     * either side shifts every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(price)
        parcel.writeString(token)
        parcel.writeString(lurl)
        parcel.writeString(nurl)
        // lossReason is transient to JVM serialization but is still written here, so it survives a
        // Parcel round trip.
        parcel.writeValue(lossReason)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GdtBidding> {
        override fun createFromParcel(parcel: Parcel): GdtBidding {
            return GdtBidding(parcel)
        }

        override fun newArray(size: Int): Array<GdtBidding?> {
            return arrayOfNulls(size)
        }
    }

}
