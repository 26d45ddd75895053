/*
 * Holds a nullable user and a nullable list of nullable placement sections, and carries them
 * across a Parcel. writeToParcel puts an int flag (0 absent, 1 present) before each nullable value
 * and a count before the list items. DataCreator reads the same ints in the same order to rebuild
 * the object. The user and each section write and read their own fields through their own types.
 */
package com.welrovan.themes.wallpapers.ai.icons.taboola.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.ArrayList

@Keep
data class TaboolaData(
    val user: TaboolaUser?,
    val placements: List<TaboolaPlacementSection?>?
) : Parcelable {

    /**
     * 0 means the parcel holds no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Example: user null and placements [A, null] write 0, then 1 and 2, then 1 followed by A's
     * fields, then 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (user == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            user.writeToParcel(out, flags)
        }
        if (placements == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(placements.size)
            for (item in placements) {
                if (item == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    item.writeToParcel(out, flags)
                }
            }
        }
    }

    /**
     * Must read in exactly the order writeToParcel wrote. A missing or extra readInt shifts every
     * later value.
     */
    class DataCreator : Parcelable.Creator<TaboolaData> {
        override fun createFromParcel(parcel: Parcel): TaboolaData {
            return TaboolaData(
                user = if (parcel.readInt() == 0) {
                    null
                } else {
                    TaboolaUser.CREATOR.createFromParcel(parcel)
                },
                placements = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    // Null items are added in place, so list positions and nulls survive the round
                    // trip.
                    val arrayList: ArrayList<TaboolaPlacementSection?> = ArrayList(size)
                    for (i in 0 until size) {
                        val value = if (parcel.readInt() == 0) {
                            null
                        } else {
                            TaboolaPlacementSection.CREATOR.createFromParcel(parcel)
                        }
                        arrayList.add(value)
                    }
                    arrayList
                }
            )
        }

        override fun newArray(size: Int): Array<TaboolaData?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaboolaData> = DataCreator()
    }

}
