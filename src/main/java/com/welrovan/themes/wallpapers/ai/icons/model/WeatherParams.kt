/*
 * Holds nullable location details for a weather lookup and passes them through Parcels as four
 * strings.
 */
package com.welrovan.themes.wallpapers.ai.icons.model

import android.os.Parcel
import android.os.Parcelable

data class WeatherParams(
    val locationKey: String?,
    val country: String?,
    val offset:String?,
    val countryName: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(locationKey)
        parcel.writeString(country)
        parcel.writeString(offset)
        parcel.writeString(countryName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WeatherParams> {
        override fun createFromParcel(parcel: Parcel): WeatherParams {
            // Reads in the write order; since all four fields are strings, a mismatch would swap
            // values without any error.
            return WeatherParams(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<WeatherParams?> {
            return arrayOfNulls(size)
        }
    }
}
