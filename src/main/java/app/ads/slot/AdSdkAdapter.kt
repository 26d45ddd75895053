package app.ads.slot

import android.content.Context
import app.ads.event.AdListenerAdapter

interface AdSdkAdapter {

    /**
     * @param adUnitId   an adUnitId to fetch.
     * @param adListener A listener to know if ad is fetched.
     */
    fun loadAd(context: Context, adUnitId: String, adListener: AdListenerAdapter?)
    fun warmUp(context: Context?, adUnitId: String)

    /**
     * AppOpenLoader treats a slot as ready when this returns true for any one of its units.
     */
    fun isAdReady(adUnitId: String): Boolean


}
