/*
 * Describes an icon by title, url and optional target, and lets it travel through a Parcel. The
 * creator rebuilds an icon by reading back the same three strings that writeToParcel writes.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.icon.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.android.launcher3.AppInfo

@Keep
data class Icon(
    val title: String?,
    var url: String?,
    var target: String? = null
) : Parcelable {
    // App info is never kept on an icon: reads always give null and writes are ignored.
    var appInfo: AppInfo?
        get() = null
        set(value) {}
    var unlocked: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Icon) return false

        // Only url counts: two icons with the same url but different titles or targets are equal.
        if (url != other.url) return false

        return true
    }

    /**
     * Matches equals by hashing url alone, with 0 for a null url.
     */
    override fun hashCode(): Int {
        return url?.hashCode() ?: 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Icon> = IconCreator()
    }

    override fun describeContents(): Int = 0

    /**
     * Writes title, url and target in that order. The unlocked flag is not written, so a parcelled
     * icon comes back with unlocked false.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(url)
        dest.writeString(target)
    }

    class IconCreator : Parcelable.Creator<Icon> {
        override fun createFromParcel(source: Parcel): Icon = Icon(
            source.readString(),
            source.readString(),
            source.readString()
        )

        override fun newArray(size: Int): Array<Icon?> = arrayOfNulls(size)
    }
}
