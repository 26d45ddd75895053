/*
 * Holds the four app strings sent with a Taboola request and makes them Parcelable. writeToParcel
 * writes apiKey, origin, type and name in that order, and RequestAppCreator reads them back
 * positionally, so reordering either side silently swaps values.
 */
package com.welrovan.themes.wallpapers.ai.icons.taboola.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * App details (API key, origin, type and name) used for a Taboola request.
 */
@Keep
data class TaboolaRequestApp constructor(
    val apiKey: String,
    val origin: String,
    val type: String,
    val name: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(apiKey)
        out.writeString(origin)
        out.writeString(type)
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaboolaRequestApp> = RequestAppCreator()
    }

    class RequestAppCreator : Parcelable.Creator<TaboolaRequestApp> {

        /**
         * All four constructor parameters are non-null, so each read is asserted with !!. A parcel
         * holding a null string at any of these positions throws NullPointerException here.
         */
        override fun createFromParcel(parcel: Parcel): TaboolaRequestApp {
            return TaboolaRequestApp(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<TaboolaRequestApp?> {
            return arrayOfNulls(size)
        }
    }
}
