/*
 * Holds one theme pack entry and lets it travel between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and ThemePackItemCreator reads them back in
 * exactly that order. Each nullable object field is preceded by an int presence flag: 0 means null
 * and nothing else follows, 1 means that object's own parcel data comes next. The previews list is
 * written as a flag, then a size, then one flag per element. CREATOR in the companion object is
 * the entry point the platform uses to rebuild instances.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.theme.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.welrovan.themes.wallpapers.ai.icons.app.icon.model.IconContent
import com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.model.WallContent
import com.welrovan.themes.wallpapers.ai.icons.app.widget.model.WidgetContent
import com.welrovan.themes.wallpapers.ai.icons.common.model.Author
import com.welrovan.themes.wallpapers.ai.icons.common.model.Content
import com.welrovan.themes.wallpapers.ai.icons.common.model.Lock
import com.welrovan.themes.wallpapers.ai.icons.common.model.PageSectionItem as SectionItem

@Keep
data class ThemePackItem(
    val title: String?,
    val key: String?,
    val thumbUrl: String?,
    val content: Content?,
    val wallContent: WallContent?,
    val iconContent: IconContent?,
    val widgetContent: WidgetContent?,
    val type: Int = 0,
    val author: Author?,
    val lock: Lock?,
    val previews: List<ThemePackPreviews?>?,
    var sectionItem: SectionItem? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the argument order in createFromParcel exactly, since a
     * Parcel has no field names. Adding, removing or reordering a field on one side only shifts
     * every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(key)
        parcel.writeString(thumbUrl)
        // A 0 flag means null, and nothing more is written for that field. A 1 flag means the
        // nested object's data follows, and the reader checks this flag before calling the
        // matching CREATOR.
        if (content == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            content.writeToParcel(parcel, flags)
        }
        if (wallContent == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            wallContent.writeToParcel(parcel, flags)
        }
        if (iconContent == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            iconContent.writeToParcel(parcel, flags)
        }
        if (widgetContent == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            widgetContent.writeToParcel(parcel, flags)
        }
        // type is a non-null Int, so it has no flag. It must still sit between widgetContent and
        // author so the reader sees it at the same position.
        parcel.writeInt(type)
        if (author == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            author.writeToParcel(parcel, flags)
        }
        if (lock == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            lock.writeToParcel(parcel, flags)
        }
        if (previews == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size goes before the elements so the reader knows how many to read. For example,
            // previews = [p, null] writes 1, 2, 1, p's fields, 0.
            parcel.writeInt(previews.size)
            for (previewsItem in previews) {
                if (previewsItem == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    previewsItem.writeToParcel(parcel, flags)
                }
            }
        }
        if (sectionItem == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // sectionItem is a var, so Kotlin cannot smart-cast it after the null check and a safe
            // call is used. The flag 1 has already been written at this point.
            sectionItem?.writeToParcel(parcel, flags)
        }
    }

    class ThemePackItemCreator : Parcelable.Creator<ThemePackItem> {
        override fun createFromParcel(parcel: Parcel): ThemePackItem {
            // Kotlin evaluates constructor arguments left to right, so each readInt/readString
            // call consumes the parcel in the same sequence writeToParcel produced.
            return ThemePackItem(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Content.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else WallContent.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else IconContent.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else WidgetContent.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else Author.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Lock.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else {
                    // Reached only when the list flag was 1. The size primes the ArrayList
                    // capacity, and each element then has its own presence flag.
                    val size = parcel.readInt()
                    val list = ArrayList<ThemePackPreviews?>(size)
                    for (i in 0 until size) {
                        list.add(if (parcel.readInt() == 0) null else ThemePackPreviews.CREATOR.createFromParcel(parcel))
                    }
                    list
                },
                if (parcel.readInt() == 0) null else SectionItem.CREATOR.createFromParcel(parcel)
            )
        }

        /**
         * Returns an array filled with nulls, which the platform fills when reading typed arrays.
         */
        override fun newArray(size: Int): Array<ThemePackItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ThemePackItem> = ThemePackItemCreator()
    }
}
