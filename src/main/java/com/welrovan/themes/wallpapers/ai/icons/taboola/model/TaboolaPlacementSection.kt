/*
 * Carries a named section and its list of placement items as a Parcelable. writeToParcel writes
 * name, id and ui, then the item list, then events, and PlacementSectionCreator reads them in the
 * same order. It hands each present item to TaboolaPlacementItem.CREATOR and the events to
 * TaboolaPlacementEvents.CREATOR. Every nullable composite is preceded by a 0 marker for null or a
 * 1 marker for present.
 */
package com.welrovan.themes.wallpapers.ai.icons.taboola.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * A named section holding Taboola placement items.
 */
@Keep
data class TaboolaPlacementSection(
    val name: String?,
    val id: String?,
    val ui: String?,
    val list: List<TaboolaPlacementItem?>?,
    val events: TaboolaPlacementEvents?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(id)
        out.writeString(ui)
        // A null list writes only 0. An empty list writes 1 and then 0 with no elements, so it
        // reads back as empty rather than null.
        if (list == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(list.size)
            for (i in list) {
                if (i == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    // Items are written inline with the same flags, so any change to
                    // TaboolaPlacementItem's layout shifts everything read after it here.
                    i.writeToParcel(out, flags)
                }
            }
        }
        if (events == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            events.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaboolaPlacementSection> = PlacementSectionCreator()
    }

    class PlacementSectionCreator : Parcelable.Creator<TaboolaPlacementSection> {

        /**
         * Ints must be consumed in sequence: the list marker, its size, each element marker, and
         * last the events marker.
         */
        override fun createFromParcel(parcel: Parcel): TaboolaPlacementSection {
            return TaboolaPlacementSection(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                    ArrayList<TaboolaPlacementItem?>(size).apply {
                        repeat(size) {
                            add(if (parcel.readInt() == 0) null else TaboolaPlacementItem.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                if (parcel.readInt() == 0) null else TaboolaPlacementEvents.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<TaboolaPlacementSection?> {
            return arrayOfNulls(size)
        }
    }
}
