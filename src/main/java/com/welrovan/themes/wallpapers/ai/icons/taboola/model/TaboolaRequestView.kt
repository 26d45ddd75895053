/*
 * Wraps one string id as a Parcelable, writing it to a parcel and reading it back through the
 * CREATOR that Android looks up by name.
 */
package com.welrovan.themes.wallpapers.ai.icons.taboola.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TaboolaRequestView(val id: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
    }

    class RequestViewCreator : Parcelable.Creator<TaboolaRequestView> {
        /**
         * The !! throws a NullPointerException if the parcel holds a null string, so a view is
         * never built with a null id.
         */
        override fun createFromParcel(parcel: Parcel) =
            TaboolaRequestView(parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<TaboolaRequestView>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TaboolaRequestView> = RequestViewCreator()
    }
}
