/*
 * Parcelable wrapper around an optional placement section, marking its presence with an int so the
 * nested section can be written and read inline.
 */
package com.welrovan.themes.wallpapers.ai.icons.taboola.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TaboolaTopNews(val section: TaboolaPlacementSection?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The 0 or 1 marker tells the reader whether section fields follow; a null section writes
        // only the single int 0.
        if (section == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            section.writeToParcel(out, flags)
        }
    }

    class TopNewsCreator : Parcelable.Creator<TaboolaTopNews> {
        override fun createFromParcel(`in`: Parcel): TaboolaTopNews {
            // Any nonzero marker reads the section from the same parcel position, so the section's
            // CREATOR must consume exactly what its writeToParcel wrote.
            val section = if (`in`.readInt() == 0) null else TaboolaPlacementSection.CREATOR.createFromParcel(`in`)
            return TaboolaTopNews(section)
        }

        override fun newArray(size: Int): Array<TaboolaTopNews?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaboolaTopNews> = TopNewsCreator()
    }
}
