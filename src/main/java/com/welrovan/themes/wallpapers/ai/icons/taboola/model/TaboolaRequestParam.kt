/*
 * Pairs an optional placement name with a style number and parcels them as a string followed by an
 * int. createFromParcel reads them back in that same order.
 */
package com.welrovan.themes.wallpapers.ai.icons.taboola.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class TaboolaRequestParam(
    val placementName: String?,
    val style: Int

): Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TaboolaRequestParam> = ParamCreator()
    }

    class ParamCreator : Parcelable.Creator<TaboolaRequestParam> {

        override fun createFromParcel(parcel: Parcel): TaboolaRequestParam {
            return TaboolaRequestParam(
                    placementName = parcel.readString(),
                    style = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<TaboolaRequestParam?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // writeString accepts null and readString gives it back as null, so a missing name
        // survives the round trip.
        out.writeString(placementName)
        out.writeInt(style)
    }
}
