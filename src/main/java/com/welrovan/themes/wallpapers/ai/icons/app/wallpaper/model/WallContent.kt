/*
 * Holds one wallpaper entry's key, title, image URL and optional lock, and lets it pass through a
 * Parcel. Identity rests on the key alone: equals and hashCode ignore the other fields, so two
 * entries with the same key match in sets and maps. writeToParcel and CREATOR must agree field for
 * field: three strings, then a presence flag, then the lock.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.welrovan.themes.wallpapers.ai.icons.common.model.Lock

@Keep
data class WallContent(
    val key: String?,
    val title: String?,
    val imageUrl: String?,
    val lock: Lock?,
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WallContent) return false

        // Two entries whose keys are both null also count as equal here.
        if (key != other.key) return false

        return true
    }

    override fun hashCode(): Int {
        return key?.hashCode() ?: 0
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(title)
        parcel.writeString(imageUrl)
        // The 0/1 flag tells the reader whether lock data follows, so createFromParcel reads it
        // before it calls Lock's creator.
        if (lock == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            lock.writeToParcel(parcel, flags)
        }
    }

    override fun toString(): String {
        return "WallContent(key=$key, title=$title, imageUrl=$imageUrl, lock=$lock)"
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WallContent> {
            override fun createFromParcel(source: Parcel): WallContent {
                // Arguments are read in the same order writeToParcel wrote them.
                return WallContent(
                    key = source.readString(),
                    title = source.readString(),
                    imageUrl = source.readString(),
                    lock = if (source.readInt() == 0) null else Lock.CREATOR.createFromParcel(source)
                )
            }

            override fun newArray(size: Int): Array<WallContent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
