/*
 * Parcelable holder for a nullable session string, written and read as one string.
 */
package com.welrovan.themes.wallpapers.ai.icons.taboola.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TaboolaUser(val session: String?) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(session)
    }

    class UserCreator : Parcelable.Creator<TaboolaUser> {
        /**
         * A null string read back keeps session null, matching its nullable type, so no check is
         * needed.
         */
        override fun createFromParcel(el: Parcel) = TaboolaUser(el.readString())

        override fun newArray(size: Int) = arrayOfNulls<TaboolaUser>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TaboolaUser> = UserCreator()
    }
}
