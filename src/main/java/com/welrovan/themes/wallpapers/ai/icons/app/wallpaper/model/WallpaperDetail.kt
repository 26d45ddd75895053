/*
 * Wraps a single PageItem so it can pass through a Parcel, taking its equality and hash entirely
 * from that item.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.welrovan.themes.wallpapers.ai.icons.common.model.PageItem

@Keep
data class WallpaperDetail(val item: PageItem) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WallpaperDetail> {
            override fun createFromParcel(source: Parcel): WallpaperDetail {
                return WallpaperDetail(
                    item = PageItem.CREATOR.createFromParcel(source),
                )
            }

            override fun newArray(size: Int): Array<WallpaperDetail?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The parcel holds only the PageItem's own layout with no header or null flag, so CREATOR
        // reads it straight back through PageItem.CREATOR and item can never be null.
        item.writeToParcel(parcel, flags)
    }

    override fun toString(): String {
        return "WallpaperDetail(item=$item)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WallpaperDetail) return false

        if (item != other.item) return false

        return true
    }

    override fun hashCode(): Int {
        return item.hashCode()
    }

}
