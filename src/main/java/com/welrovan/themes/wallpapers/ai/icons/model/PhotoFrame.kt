/*
 * Holds three nullable image strings plus scale, name and position, and moves them through a
 * Parcel. writeToParcel and createFromParcel must keep the same field order, since a Parcel stores
 * no field names.
 */
package com.welrovan.themes.wallpapers.ai.icons.model

import android.os.Parcel
import android.os.Parcelable

data class PhotoFrame(var imgS: String? = null,
                      var imgM: String? = null,
                      var imgL: String? = null,
                      var scale: Float = 1f,
                      var name: String? = null,
                      var pos:Int=0): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is imgS, imgM, imgL, scale, name, pos. createFromParcel reads in exactly
     * this order, so adding or moving a field on only one side shifts every later value.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(imgS)
        writeString(imgM)
        writeString(imgL)
        writeFloat(scale)
        writeString(name)
        writeInt(pos)
    }
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PhotoFrame> = object : Parcelable.Creator<PhotoFrame> {
            override fun createFromParcel(parcel: Parcel) = PhotoFrame(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readFloat(),
                    parcel.readString(),
                    parcel.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<PhotoFrame?>(size)
        }
    }
}
