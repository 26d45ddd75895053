/*
 * Describes one requested placement by its name, count and organic type, with an optional
 * thumbnail, and parcels it in that field order. A 0 or 1 flag comes before the thumbnail so that
 * the reader knows whether thumbnail fields follow.
 */
package com.welrovan.themes.wallpapers.ai.icons.taboola.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class TaboolaRequestPlacement(
    val name: String,
    val recCount: Int,
    val organicType: String,
    val thumbnail: TaboolaThumbnail? = null

) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TaboolaRequestPlacement>  = PlacementCreator()
    }

    class PlacementCreator : Parcelable.Creator<TaboolaRequestPlacement> {

        override fun createFromParcel(parcel: Parcel): TaboolaRequestPlacement {
            // name and organicType are non-null, so the !! reads throw a NullPointerException if
            // the parcel holds a null string at either position.
            return TaboolaRequestPlacement(
                    name = parcel.readString()!!,
                    recCount = parcel.readInt(),
                    organicType = parcel.readString()!!,
                    thumbnail = if (0 == parcel.readInt()) null else TaboolaThumbnail.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<TaboolaRequestPlacement?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeInt(recCount)
        out.writeString(organicType)
        // This 0 or 1 marker is the value createFromParcel tests before it reads a thumbnail.
        if (null == thumbnail) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            thumbnail.writeToParcel(out, flags)
        }
    }
}
