/*
 * Holds a unit string, a unit type and an integer value, mapped from the Gson keys "Unit",
 * "UnitType" and "Value", and writes them to a Parcel as a string, an int and an int.
 */
package com.welrovan.themes.wallpapers.ai.icons.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TemperatureData(@SerializedName("Unit") val unit: String?,
                           @SerializedName("UnitType") val unitType: Int,
                           @SerializedName("Value") val value: Int): Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(unit)
        dest.writeInt(this.unitType)
        dest.writeInt(this.value)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TemperatureData> = object : Parcelable.Creator<TemperatureData> {

            override fun createFromParcel(source: Parcel): TemperatureData {
                // A null unit written by writeString comes back as null here.
                val Unit = source.readString()
                val UnitType = source.readInt()
                // Reads value last, after unit and unitType, to match the write order, because
                // Parcel reads are positional.
                return TemperatureData(Unit,UnitType,source.readInt())

            }


            override fun newArray(size: Int) = arrayOfNulls<TemperatureData?>(size)
        }
    }

}
