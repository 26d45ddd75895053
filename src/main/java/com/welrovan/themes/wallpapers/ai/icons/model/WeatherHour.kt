/*
 * Carries one hour of weather data across Android Parcels. writeToParcel writes the time, phrase,
 * temperature and icon in a fixed order that createFromParcel reads back exactly, so the two must
 * change together.
 */
package com.welrovan.themes.wallpapers.ai.icons.model

import android.os.Parcel
import android.os.Parcelable

data class WeatherHour(
    val epochDateTime: Long,
    val iconPhrase: String?,
    val temperature: TemperatureData?,
    val weatherIcon: Int
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<WeatherHour> {
        override fun createFromParcel(parcel: Parcel): WeatherHour {
            return WeatherHour(
                parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() != 0) TemperatureData.CREATOR.createFromParcel(parcel) else null,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<WeatherHour?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(epochDateTime)
        parcel.writeString(iconPhrase)
        // A 1 or 0 marker precedes the temperature, telling the reader whether its nested fields
        // follow.
        if (temperature != null) {
            parcel.writeInt(1)
            temperature.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(weatherIcon)
    }

    override fun describeContents(): Int = 0
}
