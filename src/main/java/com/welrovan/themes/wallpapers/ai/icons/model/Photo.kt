/*
 * Wraps one image string so it can pass through a Parcel, which writes that string and reads it
 * back through CREATOR.
 */
package com.welrovan.themes.wallpapers.ai.icons.model

import android.os.Parcel
import android.os.Parcelable

class Photo(val img:String):Parcelable {
    override fun describeContents(): Int {
       return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(img)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Photo> = object : Parcelable.Creator<Photo> {
            // A null read from the parcel becomes an empty string, because img cannot be null.
            override fun createFromParcel(parcel: Parcel) = Photo(
                    parcel.readString().orEmpty()
            )

            override fun newArray(size: Int) = arrayOfNulls<Photo?>(size)
        }
    }
}
