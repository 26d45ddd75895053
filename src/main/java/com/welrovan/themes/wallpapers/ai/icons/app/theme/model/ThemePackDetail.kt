/*
 * Wraps one ThemePackItem as a Parcelable. Its parcel form is exactly the item's own, with no
 * extra header or flag.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.theme.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ThemePackDetail(
    val item: ThemePackItem
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        item.writeToParcel(out, flags)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<ThemePackDetail> {
            // Reading depends on ThemePackItem's CREATOR consuming exactly what its writeToParcel
            // wrote, because this class adds nothing around it.
            override fun createFromParcel(parcel: Parcel) = ThemePackDetail(ThemePackItem.CREATOR.createFromParcel(parcel))
            override fun newArray(size: Int) = arrayOfNulls<ThemePackDetail>(size)
        }
    }
}
