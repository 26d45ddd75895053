/*
 * Carries a single nullable name between Android components by writing it as one string to a
 * Parcel and reading it back from the same position.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Author(
    val name: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Author> = object : Parcelable.Creator<Author> {
            // Reads back the one string written by writeToParcel, so a null name returns as null
            // rather than as empty text.
            override fun createFromParcel(parcel: Parcel) = Author(
                name = parcel.readString()
            )

            override fun newArray(size: Int): Array<Author?> = arrayOfNulls(size)
        }
    }
}
