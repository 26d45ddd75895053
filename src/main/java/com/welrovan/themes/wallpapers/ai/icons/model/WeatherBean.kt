/*
 * Gathers a country name, lists of day and hour entries, coordinates and a params object, and
 * writes the whole tree into one Parcel. Each nullable nested item or list has an int flag in
 * front of it, and each list also has its size. This lets createFromParcel follow writeToParcel
 * step by step and pass the parcel to the nested CREATORs in turn. lat and lon are var, so they
 * can change after construction.
 */
package com.welrovan.themes.wallpapers.ai.icons.model

import android.os.Parcel
import android.os.Parcelable

data class WeatherBean(val countryName:String?,
                       val day:List<WeatherDay>?,
                       val hour:List<WeatherHour>?,
                       var lat:String?,
                       var lon:String?,
                       val params:WeatherParams?): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(countryName)
        // A list is written as flag 1, then its size, then each element's own parcel data, while a
        // null list writes only 0. For example, two days write 1, 2, then day one, then day two.
        day?.let {
            writeInt(1)
            writeInt(day.size)
            it.forEach { i ->
                i.writeToParcel(this, flags)
            }
        } ?: writeInt(0)
        hour?.let {
            writeInt(1)
            writeInt(it.size)
            it.forEach { ik ->
                ik.writeToParcel(this, flags)
            }
        } ?: writeInt(0)
        writeString(lat)
        writeString(lon)
        params?.let {
            writeInt(1)
            it.writeToParcel(this, flags)
        } ?: writeInt(0)

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<WeatherBean> = object : Parcelable.Creator<WeatherBean> {
            override fun createFromParcel(parcel: Parcel):WeatherBean {
                val countryName= parcel.readString()
                val day = if (parcel.readInt() == 0){
                    null
                }else{
                    // The size read here sets how many times the loop runs. An empty list with
                    // size 0 comes back as an empty list, not null, because its flag was 1.
                    val dayList = parcel.readInt()
                    val depList = mutableListOf<WeatherDay>()
                    for (i in 0 until dayList){
                        depList.add(WeatherDay.CREATOR.createFromParcel(parcel))
                    }
                    depList
                }
                val hour = if (parcel.readInt() == 0){
                    null
                }else{
                    val hourList = parcel.readInt()
                    val hourList2 = mutableListOf<WeatherHour>()
                    for (i in 0 until hourList){
                        hourList2.add(WeatherHour.CREATOR.createFromParcel(parcel))
                    }
                    hourList2
                }
                val lat = parcel.readString()
                val lon = parcel.readString()
                val paramsExists = parcel.readInt()
                val params = if (paramsExists==0){
                    null
                }else{
                    WeatherParams.CREATOR.createFromParcel(parcel)
                }
                return WeatherBean(countryName,day,hour,lat,lon,params)
            }

            override fun newArray(size: Int) = arrayOfNulls<WeatherBean?>(size)
        }
    }
}
