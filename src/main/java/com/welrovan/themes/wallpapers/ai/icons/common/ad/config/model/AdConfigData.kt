/*
 * Model for the ad-config response: a nullable mutable list of Slot entries and a timeused string.
 * AdConfigManager treats a null or empty list as no data.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.ad.config.model

import android.os.Parcel
import android.os.Parcelable
import com.synovik.mediation.model.Slot

class AdConfigData() : Parcelable {
    var adSlotList: MutableList<Slot>? = null
    var timeused: String? = null

    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
      out.writeInt(1)
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<AdConfigData> = object : Parcelable.Creator<AdConfigData> {
        // Reads exactly the one int that writeToParcel writes, so the two must stay in the same
        // order.
        override fun createFromParcel(parcel: Parcel): AdConfigData {
          parcel.readInt()
          return AdConfigData()
        }

        override fun newArray(size: Int): Array<AdConfigData?> {
          return arrayOfNulls(size)
        }
      }
    }
}
