/*
 * Bundles a titled, keyed set of icons with its hotseat icons and an optional lock, and flattens
 * it into a Parcel and back. Each nullable part starts with an int flag: 0 means null and 1 means
 * present. Each of the two lists also writes its size before its elements. The creator must read
 * the fields in exactly the order that writeToParcel writes them, or every later value is misread.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.icon.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.welrovan.themes.wallpapers.ai.icons.common.model.Lock

@Keep
data class IconContent(
    val iconConfigs: List<Icon>?,
    val title: String?,
    val key: String?,
    val hotseat: List<Icon>?,
    val lock: Lock?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IconContent> = IconContentCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Example: a list of two icons writes 1, then 2, then each icon's three strings; a null
        // list writes only 0.
        if (iconConfigs == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(iconConfigs.size)
            iconConfigs.forEach { it.writeToParcel(dest, flags) }
        }
        dest.writeString(title)
        dest.writeString(key)
        if (hotseat == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(hotseat.size)
            hotseat.forEach { it.writeToParcel(dest, flags) }
        }
        if (lock == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            lock.writeToParcel(dest, flags)
        }
    }

    /**
     * Mirrors writeToParcel step by step: icon list, title, key, hotseat list, then lock.
     */
    class IconContentCreator : Parcelable.Creator<IconContent> {
        override fun createFromParcel(parcel: Parcel): IconContent {
            val iconConfigs = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                // Reads size icons one after another; a stored size of 0 gives an empty list
                // rather than null.
                List(size){ Icon.CREATOR.createFromParcel(parcel) }
            }
            val title = parcel.readString()
            val key = parcel.readString()
            val hotSeat = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                List(size) { Icon.CREATOR.createFromParcel(parcel) }
            }
            // Any nonzero flag counts as present, which covers the 1 that writeToParcel writes.
            val lock = if (parcel.readInt() != 0) {
                Lock.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            return IconContent(iconConfigs, title, key, hotSeat, lock)
        }

        override fun newArray(size: Int): Array<IconContent?> = arrayOfNulls(size)
    }
}
