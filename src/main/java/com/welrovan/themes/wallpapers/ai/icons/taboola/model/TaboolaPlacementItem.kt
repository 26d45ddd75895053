/*
 * Carries one Taboola placement item between Android components as a Parcelable, with Gson mapping
 * the JSON key "is-dc" onto isDc. writeToParcel writes the constructor fields in declaration
 * order, and PlacementItemCreator reads them back in that same order, so the two methods must
 * change together. The nullable thumbnail list and the nullable Boolean are each preceded by an
 * int marker: 0 means null and 1 means a value follows. TaboolaPlacementSection nests these items
 * inside its own parcel.
 */
package com.welrovan.themes.wallpapers.ai.icons.taboola.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * A single item of a Taboola placement.
 */
@Keep
data class TaboolaPlacementItem constructor(
    val thumbnail: List<TaboolaThumbnail?>?,
    val description: String?,
    val type: String?,
    val name: String?,
    val created: String?,
    val branding: String?,
    val duration: Long,
    val categories: List<String?>?,
    val views: Int,
    val id: String?,
    val origin: String?,
    val url: String?,
    @SerializedName("is-dc")
    val isDc: Boolean?
) : Parcelable {

    /**
     * Declared outside the constructor, so it is not part of equals, hashCode, toString or copy,
     * and it is not written to the parcel. An item rebuilt from a parcel has it null.
     */
    var events: TaboolaPlacementEvents? = null
    /**
     * Like events, it is left out of data-class equality and out of the parcel.
     */
    var placementName: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (thumbnail == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // A present list is written as marker 1, then the size, then for each element 0 for
            // null or 1 followed by the thumbnail's own fields. For example, [t, null] writes 1,
            // 2, 1, <t>, 0.
            out.writeInt(thumbnail.size)
            for (i in thumbnail) {
                if (i == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    i.writeToParcel(out, flags)
                }
            }
        }
        out.writeString(description)
        out.writeString(type)
        out.writeString(name)
        out.writeString(created)
        out.writeString(branding)
        out.writeLong(duration)
        // Parcel encodes a null list itself, so no marker is written here, and
        // createStringArrayList reads it back as null.
        out.writeStringList(categories)
        out.writeInt(views)
        out.writeString(id)
        out.writeString(origin)
        out.writeString(url)
        // Two ints encode the three states: null writes 0, true writes 1,1 and false writes 1,0.
        if (isDc == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isDc) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaboolaPlacementItem> = PlacementItemCreator()
    }

    class PlacementItemCreator : Parcelable.Creator<TaboolaPlacementItem> {

        /**
         * Reads the fields positionally in the order writeToParcel wrote them. Each marker int is
         * consumed before deciding whether a value follows.
         */
        override fun createFromParcel(parcel: Parcel): TaboolaPlacementItem {
            return TaboolaPlacementItem(
                if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                    ArrayList<TaboolaThumbnail?>(size).apply {
                        repeat(size) {
                            // A 0 marker adds a null slot, so the rebuilt list keeps the original
                            // length and element positions.
                            add(if (parcel.readInt() == 0) null else TaboolaThumbnail.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.createStringArrayList(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<TaboolaPlacementItem?> {
            return arrayOfNulls(size)
        }
    }
}
