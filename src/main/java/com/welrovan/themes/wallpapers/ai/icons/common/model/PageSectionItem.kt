/*
 * Describes one section of a page as four scalars plus a nullable list of PageItem, and sits
 * between PageDataSet and PageItem in the parcel chain. PageDataSet writes each section here, and
 * each section writes its entries through PageItem.writeToParcel. Reading uses locals in sequence,
 * so the field order is explicit and must mirror writeToParcel.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class PageSectionItem(
    val layout: Int,
    val grid: Int,
    val type: Int,
    val title: String?,
    val key: String?,
    val items: List<PageItem>?,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(layout)
        out.writeInt(grid)
        out.writeInt(type)
        out.writeString(title)
        out.writeString(key)
        val its = items
        // Example: three entries write 1, then 3, then three PageItem records, while a null list
        // writes only 0.
        if (its == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(its.size)
            its.forEach { it.writeToParcel(out, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PageSectionItem> = object : Parcelable.Creator<PageSectionItem> {
            override fun createFromParcel(parcel: Parcel): PageSectionItem {
                val layout = parcel.readInt()
                val grid = parcel.readInt()
                val type = parcel.readInt()
                val title = parcel.readString()
                val key = parcel.readString()
                var items: ArrayList<PageItem>? = null
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    // The list is presized to the count that was written; a negative count read
                    // from bad data would make the ArrayList constructor throw.
                    items = ArrayList(size)
                    repeat(size) {
                        items.add(PageItem.CREATOR.createFromParcel(parcel))
                    }
                }
                // Positional arguments follow the constructor order, which is the same as the read
                // order above.
                return PageSectionItem(layout, grid, type, title, key, items)
            }

            override fun newArray(size: Int): Array<PageSectionItem?> = arrayOfNulls(size)
        }
    }
}
