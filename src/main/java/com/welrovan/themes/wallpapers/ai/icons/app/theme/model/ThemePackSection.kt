/*
 * Holds a section of theme pack items with key, title, layout and grid values, as a Parcelable. It
 * writes its scalar fields in order and then the items list. Each item is serialized through
 * ThemePackItem's own writeToParcel, and each is read back through ThemePackItem.CREATOR.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.theme.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class ThemePackSection(
    val key: String?,
    val title: String?,
    val layout: Int,
    val grid: Int,
    val items: List<ThemePackItem>?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(title)
        parcel.writeInt(layout)
        parcel.writeInt(grid)
        // The list is written as a presence flag, 0 for null, then the size and then the elements.
        if (items == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(items.size)
            // Elements are non-null ThemePackItem values, so unlike ThemePackItem's previews there
            // is no per-element flag. For example, two items write 1, 2, then item one's fields,
            // then item two's.
            for (itemsItem in items) {
                itemsItem.writeToParcel(parcel, flags)
            }
        }
    }

    class ThemePackSectionCreator : Parcelable.Creator<ThemePackSection> {
        override fun createFromParcel(parcel: Parcel): ThemePackSection {
            return ThemePackSection(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else {
                    // Reads exactly size items back to back, so it relies on each ThemePackItem
                    // consuming precisely what its writeToParcel wrote.
                    val size = parcel.readInt()
                    val list = ArrayList<ThemePackItem>(size)
                    for (i in 0 until size) {
                        list.add(ThemePackItem.CREATOR.createFromParcel(parcel))
                    }
                    list
                }
            )
        }

        override fun newArray(size: Int): Array<ThemePackSection?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ThemePackSection> = ThemePackSectionCreator()
    }
}
