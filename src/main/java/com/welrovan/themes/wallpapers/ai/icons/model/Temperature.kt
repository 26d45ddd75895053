/*
 * Pairs a maximum and a minimum reading, mapped from the Gson keys "Maximum" and "Minimum", and
 * parcels each one behind a presence flag so either can be null. The reader takes each flag and
 * then its payload in the order the writer used.
 */
package com.welrovan.themes.wallpapers.ai.icons.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Temperature(@SerializedName("Maximum") val maximum: TemperatureData?,
                       @SerializedName("Minimum") val minimum: TemperatureData?): Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes 1 and then the nested data, or only 0 when the value is null. For example, a null
        // maximum and a present minimum write 0, 1, then the minimum's unit, unit type and value.
        maximum?.let {
            dest.writeInt(1)
            maximum.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)

        minimum?.let {
            dest.writeInt(1)
            minimum.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Temperature> = object : Parcelable.Creator<Temperature> {

            override fun createFromParcel(source: Parcel): Temperature {
                val MaximumIsNotNull = source.readInt()
                // Any nonzero flag counts as present, while 0 gives null without reading anything
                // more for that side.
                val Maximum = if (MaximumIsNotNull==0){
                    null
                } else {
                    TemperatureData.CREATOR.createFromParcel(source)
                }
                val MinimumIsNotNull = source.readInt()
                val Minimum = if (MinimumIsNotNull==0){
                    null
                } else {
                    TemperatureData.CREATOR.createFromParcel(source)
                }
                return Temperature(Maximum,Minimum)

            }


            override fun newArray(size: Int) = arrayOfNulls<Temperature?>(size)
        }
    }

}
