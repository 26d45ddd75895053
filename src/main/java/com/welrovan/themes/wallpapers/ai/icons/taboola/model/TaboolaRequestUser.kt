/*
 * Holds the agent, session and device strings of a request user and parcels them as three strings
 * in that order. UserCreator reads them back in the same order.
 */
package com.welrovan.themes.wallpapers.ai.icons.taboola.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class TaboolaRequestUser(
    val agent: String,
    val session: String,
    val device: String
): Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TaboolaRequestUser> = UserCreator()
    }

    class UserCreator : Parcelable.Creator<TaboolaRequestUser> {

        override fun createFromParcel(parcel: Parcel): TaboolaRequestUser {
            // The fields are read in the order writeToParcel wrote them. Because all three are
            // strings, reordering only one side would not fail; it would silently put agent text
            // into session, for example.
            return TaboolaRequestUser(
                    agent = parcel.readString()!!,
                    session = parcel.readString()!!,
                    device = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<TaboolaRequestUser?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(agent)
        out.writeString(session)
        out.writeString(device)
    }
}
