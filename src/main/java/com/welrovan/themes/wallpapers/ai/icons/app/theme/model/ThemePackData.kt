/*
 * A page of theme sections with load-more flags and an offset, written to a Parcel by hand.
 * writeToParcel and createFromParcel must keep the same field order, because nothing in the data
 * marks where each field starts.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.theme.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ThemePackData(
    val sections: List<ThemePackSection>?,
    var isLoadMore: Boolean = false,
    var hasLoadMore: Boolean = false,
    val offset: Int = -1
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Null sections are written as a single 0. A non-null list is written as 1, then its
        // count, then each section. For example, two sections give 1, 2, section, section,
        // followed by the two flags and the offset.
        if (sections == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(sections.size)
            // Each section writes its own fields with no length prefix, so a mismatch in the
            // section format shifts every later read.
            sections.forEach { it.writeToParcel(out, flags) }
        }
        out.writeInt(if (isLoadMore) 1 else 0)
        out.writeInt(if (hasLoadMore) 1 else 0)
        out.writeInt(offset)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<ThemePackData> {
            override fun createFromParcel(parcel: Parcel): ThemePackData {
                // An empty list is written with the flag 1, so it comes back as an empty list, not
                // null.
                val sections = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    ArrayList<ThemePackSection>(size).apply {
                        repeat(size) { add(ThemePackSection.CREATOR.createFromParcel(parcel)) }
                    }
                }
                return ThemePackData(
                    sections = sections,
                    isLoadMore = parcel.readInt() != 0,
                    hasLoadMore = parcel.readInt() != 0,
                    offset = parcel.readInt()
                )
            }
            override fun newArray(size: Int) = arrayOfNulls<ThemePackData>(size)
        }
    }
}
