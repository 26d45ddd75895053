/*
 * Wraps a nullable list of WidgetInfo so it can be sent through a Parcel. writeToParcel writes a
 * presence flag, then a count, then each element, and ParcelCreator reads them back in that same
 * order.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.widget.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo

@Keep
data class WidgetContent(val widgetConfigs: List<WidgetInfo>?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A flag of 0 stands for a null list, so an empty list stays distinct: it is written as
        // flag 1 and size 0, and it comes back as an empty list.
        if (widgetConfigs == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(widgetConfigs.size)
            widgetConfigs.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    class ParcelCreator : Parcelable.Creator<WidgetContent> {
        override fun createFromParcel(parcel: Parcel): WidgetContent {
            val list: ArrayList<WidgetInfo>?
            if (parcel.readInt() == 0) {
                list = null
            } else {
                val size = parcel.readInt()
                list = ArrayList(size)
                // Reads exactly the written count in the written order. For example, flag 1 and
                // size 2 are followed by two WidgetInfo records, and any mismatch with
                // writeToParcel would shift every later read.
                repeat(size) {
                    list.add(WidgetInfo.CREATOR.createFromParcel(parcel))
                }
            }
            return WidgetContent(list)
        }

        override fun newArray(size: Int): Array<WidgetContent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WidgetContent> = ParcelCreator()
    }

}
