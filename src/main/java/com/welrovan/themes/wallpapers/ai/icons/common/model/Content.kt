/*
 * Wraps one nullable image URL so it can be passed through a Parcel as a single string, either
 * alone or nested inside PageItem.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Content(
    val imageUrl: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(imageUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Content> = object : Parcelable.Creator<Content> {
            // Reads the URL back in the only slot writeToParcel fills, so PageItem can embed this
            // record inline in its own layout.
            override fun createFromParcel(parcel: Parcel) = Content(
                imageUrl = parcel.readString()
            )

            override fun newArray(size: Int): Array<Content?> = arrayOfNulls(size)
        }
    }
}
