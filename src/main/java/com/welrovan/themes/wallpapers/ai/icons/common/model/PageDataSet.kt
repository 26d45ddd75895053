/*
 * Holds a page's sections plus its paging state, and flattens the whole tree into a Parcel by
 * handing each section to PageSectionItem.writeToParcel, which in turn hands each entry to
 * PageItem. Reading mirrors writing field for field, so both methods must change together. The
 * nullable list is stored as a presence flag, then a count, then the elements, so null and empty
 * lists stay distinct after a round trip.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class PageDataSet(
    val sections: List<PageSectionItem>?,
    var isLoadMore: Boolean = false,
    var hasLoadMore: Boolean = false,
    val offset: Int = -1,
    val title: String? = null,
    val key: String? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        val secs = sections
        // Example: a null list writes only 0, an empty list writes 1 then 0, and two sections
        // write 1, then 2, then each section's fields.
        if (secs == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(secs.size)
            secs.forEach { it.writeToParcel(out, flags) }
        }
        // Booleans are stored as 1 or 0 ints, and the reader treats any nonzero value as true.
        out.writeInt(if (isLoadMore) 1 else 0)
        out.writeInt(if (hasLoadMore) 1 else 0)
        out.writeInt(offset)
        out.writeString(title)
        out.writeString(key)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PageDataSet> = object : Parcelable.Creator<PageDataSet> {
            override fun createFromParcel(parcel: Parcel): PageDataSet {
                var secs: ArrayList<PageSectionItem>? = null
                // A 0 flag leaves secs null, so a null list is not turned into an empty one.
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    secs = ArrayList<PageSectionItem>(size).apply {
                        repeat(size) { add(PageSectionItem.CREATOR.createFromParcel(parcel)) }
                    }
                }
                // Named arguments run in the order they are written here, which matches the write
                // order; reordering them would read fields from the wrong slots.
                return PageDataSet(
                    sections = secs,
                    isLoadMore = parcel.readInt() != 0,
                    hasLoadMore = parcel.readInt() != 0,
                    offset = parcel.readInt(),
                    title = parcel.readString(),
                    key = parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<PageDataSet?> = arrayOfNulls(size)
        }
    }
}
