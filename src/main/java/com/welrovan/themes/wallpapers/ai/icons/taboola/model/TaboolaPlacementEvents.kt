/*
 * Holds two nullable strings, available and visible, and carries them across a Parcel as two
 * string entries in that order. Parcel.writeString records null itself, so unlike TaboolaData no
 * presence flags are written.
 */
package com.welrovan.themes.wallpapers.ai.icons.taboola.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TaboolaPlacementEvents(
    val available: String?,
    val visible: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(available)
        out.writeString(visible)
    }

    class EventsCreator : Parcelable.Creator<TaboolaPlacementEvents> {
        /**
         * Reads available before visible, matching the write order. Swapping the reads would swap
         * the values.
         */
        override fun createFromParcel(parcel: Parcel): TaboolaPlacementEvents {
            return TaboolaPlacementEvents(
                available = parcel.readString(),
                visible = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TaboolaPlacementEvents?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * Exposed as a static field so Parcelable can find CREATOR by that name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TaboolaPlacementEvents> = EventsCreator()
    }

}
