/*
 * Holds an integer type and a coin count, derives three flags from type, and writes both ints to a
 * Parcel in declaration order.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Lock(
    val type: Int,
    val coinCount: Int,
) : Parcelable {
    val isAd: Boolean get() = type == 2
    val isCoin: Boolean get() = type == 1
    /**
     * Any positive type counts as locked, so types 1 and 2 both give true; a type of 3 would be
     * locked yet neither isAd nor isCoin.
     */
    val isLock: Boolean get() = type > 0

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(type)
        out.writeInt(coinCount)
    }

    companion object {
        const val DFT_COIN = 100
        @JvmField
        val CREATOR: Parcelable.Creator<Lock> = object : Parcelable.Creator<Lock> {
            // Reads type before coinCount to match the write order; swapping either side would
            // quietly exchange the two values.
            override fun createFromParcel(parcel: Parcel) = Lock(
                type = parcel.readInt(),
                coinCount = parcel.readInt(),
            )
            override fun newArray(size: Int): Array<Lock?> = arrayOfNulls(size)
        }
    }
}
