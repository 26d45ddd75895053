/*
 * Holds a request source's id, type and url as three non-null strings and moves them through a
 * Parcel in that fixed order. SourceCreator reads them back in the same order.
 */
package com.welrovan.themes.wallpapers.ai.icons.taboola.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class TaboolaRequestSource(
    val id: String,
    val type: String,
    val url: String
): Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TaboolaRequestSource> = SourceCreator()
    }

    class SourceCreator : Parcelable.Creator<TaboolaRequestSource> {

        override fun createFromParcel(parcel: Parcel): TaboolaRequestSource {
            // A null at any of these positions makes !! throw, since the properties accept only
            // non-null strings.
            return TaboolaRequestSource(
                    id = parcel.readString()!!,
                    type = parcel.readString()!!,
                    url = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<TaboolaRequestSource?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(type)
        out.writeString(url)
    }
}
