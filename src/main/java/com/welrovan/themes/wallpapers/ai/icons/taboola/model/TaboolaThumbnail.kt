/*
 * Carries thumbnail width, height and an optional url as a Parcelable, with writeToParcel and
 * ThumbnailCreator keeping one field order.
 */
package com.welrovan.themes.wallpapers.ai.icons.taboola.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TaboolaThumbnail(val width: Int, val height: Int, val url: String? = null) :
    Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(width)
        out.writeInt(height)
        out.writeString(url)
    }

    class ThumbnailCreator : Parcelable.Creator<TaboolaThumbnail> {
        /**
         * Kotlin evaluates these arguments left to right, so reads follow the write order width,
         * height, url; swapping either side would swap width and height.
         */
        override fun createFromParcel(el: Parcel) =
            TaboolaThumbnail(el.readInt(), el.readInt(), el.readString())

        override fun newArray(size: Int) = arrayOfNulls<TaboolaThumbnail>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TaboolaThumbnail> = ThumbnailCreator()
    }
}
