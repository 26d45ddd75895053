/*
 * Carries two optional lists of optional request parameters through a Parcel. Each list is written
 * as a presence flag, then a size, then for each element its own flag followed by the element's
 * fields when present. The creator reads the identical layout. Both lists use this format but are
 * handled by duplicated blocks, so a change to one block has to be copied to the other.
 */
package com.welrovan.themes.wallpapers.ai.icons.taboola.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class TaboolaRequestParamGroup(
    val firstGroup: List<TaboolaRequestParam?>?,
    val normalGroup: List<TaboolaRequestParam?>?

): Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TaboolaRequestParamGroup> = ParamGroupCreator()
    }

    class ParamGroupCreator : Parcelable.Creator<TaboolaRequestParamGroup> {

        override fun createFromParcel(parcel: Parcel): TaboolaRequestParamGroup {
            // A leading 0 means the whole list was null; otherwise the next int is its size. For
            // example, the list [p, null] is read as 1, 2, 1, p's name and style, and then 0.
            val firstGroup: ArrayList<TaboolaRequestParam?>? = if (parcel.readInt() == 0) { null } else {
                val firstGroupSize = parcel.readInt()
                ArrayList<TaboolaRequestParam?>(firstGroupSize).apply {
                    // Each element has its own flag, so null entries come back as null slots at
                    // the same index instead of being dropped.
                    for (i in 0 until firstGroupSize) add(
                        if (parcel.readInt() == 0) null
                        else TaboolaRequestParam.CREATOR.createFromParcel(parcel)
                    )
                }
            }
            val normalGroup: ArrayList<TaboolaRequestParam?>? = if (parcel.readInt() == 0) { null } else {
                val normalGroupSize = parcel.readInt()
                ArrayList<TaboolaRequestParam?>(normalGroupSize).apply {
                    for (i in 0 until normalGroupSize) add(
                        if (parcel.readInt() == 0) null
                        else TaboolaRequestParam.CREATOR.createFromParcel(parcel)
                    )
                }
            }
            return TaboolaRequestParamGroup(firstGroup = firstGroup, normalGroup = normalGroup)
        }

        override fun newArray(size: Int): Array<TaboolaRequestParamGroup?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {

        // Every flag written here must match a read in ParamGroupCreator one for one, because a
        // missing int would shift every later value.
        if (null == firstGroup) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(firstGroup.size)
            firstGroup.forEach {
                if (null == it) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    it.writeToParcel(out, flags)
                }
            }
        }

        if (null == normalGroup) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(normalGroup.size)
            normalGroup.forEach {
                if (null == it) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    it.writeToParcel(out, flags)
                }
            }
        }
    }
}
