/*
 * Handles a failed location request by trying another source. When the stored flag
 * location_lm_timeout is set it goes straight to requestLocationFetch. Otherwise it asks
 * LocationManager's network provider for updates while a coroutine runs
 * requestLocationFromLmTimeout. A missing provider or any setup failure also ends in
 * requestLocationFetch.
 */
package com.welrovan.themes.wallpapers.ai.icons.manager

import android.content.Context
import android.location.LocationManager
import com.google.android.gms.tasks.OnFailureListener
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.common.utils.IoScope
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.model.WeatherBean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class WeatherLocationFallbackListener(
    private val callback: (WeatherBean?) -> Unit
) : OnFailureListener {
    override fun onFailure(it: Exception) {
        val isLmTimeout = Store.getBoolean("location_lm_timeout", false)
        if (isLmTimeout) {
            // LM cũng fail → dừng hẳn.
            IoScope.launch {
                requestLocationFetch(callback)
            }
        } else {
            // GMS fail → thử LM Network
            try {
                val locationManager =
                    LauncherApplication.context
                        .getSystemService(Context.LOCATION_SERVICE) as LocationManager
                // getProviders(true) lists only enabled providers, so a disabled network provider
                // takes the requestLocationFetch branch.
                val providers = locationManager.getProviders(true)
                if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                    // The Ref holders let the listener and the timeout coroutine share the job and
                    // a responded flag. The listener receives the holder before the job is stored
                    // in it, so it sees the job once it is assigned.
                    val lmTimeoutJob = Ref.ObjectRef<Job?>()
                    val lmResponded = Ref.BooleanRef()

                    val lmListener = RequestLocationListener(lmTimeoutJob, lmResponded, locationManager, callback)

                    lmTimeoutJob.element = IoScope.launch {
                        requestLocationFromLmTimeout(lmResponded, locationManager, lmListener, callback)
                    }

                    // Requests updates at most every 1000 ms and only after a move of at least 1
                    // m.
                    // A refused request stops the timeout, so only the error path below answers.
                    try {
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000L, 1f, lmListener)
                    } catch (e: Exception) {
                        lmTimeoutJob.element?.cancel()
                        // The rethrown exception, including a SecurityException when location
                        // permission is missing, reaches the outer catch, which starts
                        // requestLocationFetch.
                        throw e
                    }
                } else {
                    IoScope.launch {
                        requestLocationFetch(callback)
                    }
                }
            } catch (e: Exception) {
                IoScope.launch {
                    requestLocationFetch(callback)
                }
            }
        }
    }
}
