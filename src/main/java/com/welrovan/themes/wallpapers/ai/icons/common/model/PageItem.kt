/*
 * Describes one entry of a section, with nullable Content and Lock written inline behind a 1 or 0
 * presence flag each. On read, each nested value is rebuilt through that class's own CREATOR. The
 * field order in writeToParcel and createFromParcel must match exactly, because the Parcel carries
 * no field names.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class PageItem(
    val title: String?,
    val type: Int,
    val content: Content?,
    val thumbUrl: String?,
    val thumbUrlGif: String?,
    val key: String?,
    val lock: Lock?,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeInt(type)
        // The flag lets the reader return null without reading Content's string, so a missing
        // content takes one int instead of a null string.
        if (content == null) out.writeInt(0) else {
            out.writeInt(1)
            content.writeToParcel(out, flags)
        }
        out.writeString(thumbUrl)
        out.writeString(thumbUrlGif)
        out.writeString(key)
        if (lock == null) out.writeInt(0) else {
            out.writeInt(1)
            lock.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PageItem> = object : Parcelable.Creator<PageItem> {
            // Each flag int is read before the nested CREATOR runs, so a 0 flag moves straight on
            // to thumbUrl or ends the record.
            override fun createFromParcel(parcel: Parcel) = PageItem(
                title = parcel.readString(),
                type = parcel.readInt(),
                content = if (parcel.readInt() != 0) Content.CREATOR.createFromParcel(parcel) else null,
                thumbUrl = parcel.readString(),
                thumbUrlGif = parcel.readString(),
                key = parcel.readString(),
                lock = if (parcel.readInt() != 0) Lock.CREATOR.createFromParcel(parcel) else null,
            )

            override fun newArray(size: Int): Array<PageItem?> = arrayOfNulls(size)
        }
    }
}
