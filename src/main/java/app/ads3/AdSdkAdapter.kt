/*
 * Contract a mediation SDK wrapper meets to load, check readiness of, and show rewarded ads by
 * unit id.
 */
package app.ads3

import android.content.Context

interface AdSdkAdapter {
    fun load(context: Context, id: String, listener: RewardAdListener?)
    fun isReady(id: String): Boolean
    fun show(context: Context?, id: String)
}
