/*
 * Holds one preview entry, a nullable string plus an int type, as a Parcelable. writeToParcel
 * writes preview and then type, and the creator reads them back in that same order. CREATOR is
 * exposed as a static field through @JvmField.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.theme.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class ThemePackPreviews(
    val preview: String?,
    val type: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel.writeString accepts null, so preview needs no separate presence flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(preview)
        parcel.writeInt(type)
    }

    class ThemePackPreviewsCreator : Parcelable.Creator<ThemePackPreviews> {
        override fun createFromParcel(parcel: Parcel): ThemePackPreviews {
            return ThemePackPreviews(
                parcel.readString(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ThemePackPreviews?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ThemePackPreviews> = ThemePackPreviewsCreator()
    }
}
