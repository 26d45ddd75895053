package com.welrovan.themes.wallpapers.ai.icons.model

import android.os.Parcel
import android.os.Parcelable

data class TemperatureData(val Unit: String?,
                           val UnitType: Int,
                           val Value: Int): Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Unit)
        dest.writeInt(this.UnitType)
        dest.writeInt(this.Value)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TemperatureData> = object : Parcelable.Creator<TemperatureData> {

            // The reads mirror writeToParcel: Unit, then UnitType, then Value. Both ints have the
            // same type, so swapping their order would not fail. It would silently exchange the
            // two values.
            override fun createFromParcel(source: Parcel): TemperatureData {
                val Unit = source.readString()
                val UnitType = source.readInt()
                return TemperatureData(Unit,UnitType,source.readInt())

            }


            override fun newArray(size: Int) = arrayOfNulls<TemperatureData?>(size)
        }
    }

}
