/*
 * Pairs a weather phrase with an icon number, filled by Gson from the IconPhrase and WeatherIcon
 * JSON keys, and passes it through Parcels by writing the string then the int.
 */
package com.welrovan.themes.wallpapers.ai.icons.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WeatherIcon(@SerializedName("IconPhrase") val iconPhrase: String, @SerializedName("WeatherIcon") val weatherIcon: Int) :
    Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(iconPhrase)
        parcel.writeInt(weatherIcon)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WeatherIcon> {
        override fun createFromParcel(parcel: Parcel): WeatherIcon {
            // Reading a null phrase throws here, since the field is non-null.
            return WeatherIcon(parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<WeatherIcon?> {
            return arrayOfNulls(size)
        }
    }
}
