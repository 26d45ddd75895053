/*
 * Describes one day with day and night WeatherIcon values, an epoch date and a temperature, and
 * parcels them with a 0/1 presence flag before each nullable part. createFromParcel rebuilds it by
 * reading the constructor arguments in order and hands nested parts to the WeatherIcon and
 * Temperature CREATORs.
 */
package com.welrovan.themes.wallpapers.ai.icons.model

import android.os.Parcel
import android.os.Parcelable

data class WeatherDay(val day: WeatherIcon?,
                      val epochDate: Long,
                      val night: WeatherIcon?,
                      val temperature: Temperature?): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        day?.let {
            writeInt(1)
            it.writeToParcel(this, flags)
        } ?: writeInt(0)

        // epochDate cannot be null and has no flag, and it sits between the day and night blocks
        // in both the write and the read.
        writeLong(epochDate)
        night?.let {
            writeInt(1)
            it.writeToParcel(this, flags)
        } ?: writeInt(0)
        temperature?.let {
            writeInt(1)
            it.writeToParcel(this, flags)
        } ?: writeInt(0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<WeatherDay> = object : Parcelable.Creator<WeatherDay> {
            // Kotlin evaluates constructor arguments left to right, so these inline reads take
            // each flag and payload in the order they were written.
            override fun createFromParcel(parcel: Parcel) = WeatherDay(
                    if (parcel.readInt() == 0) null else {
                        WeatherIcon.CREATOR.createFromParcel(parcel)
                    },
                    parcel.readLong(),
                    if (parcel.readInt() == 0) null else {
                        WeatherIcon.CREATOR.createFromParcel(parcel)
                    },
                    if (parcel.readInt() == 0) null else {
                        Temperature.CREATOR.createFromParcel(parcel)
                    }
            )

            override fun newArray(size: Int) = arrayOfNulls<WeatherDay?>(size)
        }

    }

}
