/*
 * Holds the pieces of one request body and flattens them into a Parcel and back. writeToParcel
 * writes a placement count, each placement, then the app, source, user and view parts, and
 * BodyCreator reads that same sequence, so any change to one order must be mirrored in the other.
 */
package com.welrovan.themes.wallpapers.ai.icons.taboola.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class TaboolaRequestBody(

    val placements: List<TaboolaRequestPlacement>,
    val app: TaboolaRequestApp,
    val source: TaboolaRequestSource,
    val user: TaboolaRequestUser,
    val view: TaboolaRequestView

) : Parcelable {

    companion object {

        /**
         * JvmField exposes CREATOR as a static field, which is where the Parcelable machinery
         * looks for the creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TaboolaRequestBody> = BodyCreator()
    }

    class BodyCreator : Parcelable.Creator<TaboolaRequestBody> {

        override fun createFromParcel(parcel: Parcel): TaboolaRequestBody {
            // The count written first tells the loop how many placements follow; a count of zero
            // yields an empty list, and reading moves straight on to the app part.
            val placementsSize: Int = parcel.readInt()
            val placements: ArrayList<TaboolaRequestPlacement> = ArrayList(
                    (placementsSize)
            )
            for (i in 0 until placementsSize) {
                placements.add(TaboolaRequestPlacement.CREATOR.createFromParcel(parcel))
            }
            // Named arguments are evaluated in the order written here, so app, source, user and
            // view are read in the sequence writeToParcel produced.
            return TaboolaRequestBody(
                    placements = placements,
                    app = TaboolaRequestApp.CREATOR.createFromParcel(parcel),
                    source = TaboolaRequestSource.CREATOR.createFromParcel(parcel),
                    user = TaboolaRequestUser.CREATOR.createFromParcel(parcel),
                    view = TaboolaRequestView.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<TaboolaRequestBody?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(placements.size)
        for (item in placements) item.writeToParcel(out, flags)
        app.writeToParcel(out, flags)
        source.writeToParcel(out, flags)
        user.writeToParcel(out, flags)
        view.writeToParcel(out, flags)
    }
}
