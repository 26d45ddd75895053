/*
 * Acts as an 8-second timeout for a LocationManager request. If isCallback is still false by then,
 * it stops the listener, stores the location_lm_timeout flag and falls back to
 * requestLocationFetch.
 */
package com.welrovan.themes.wallpapers.ai.icons.manager

import android.location.LocationListener
import android.location.LocationManager
import com.welrovan.themes.wallpapers.ai.icons.common.utils.IoScope
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.model.WeatherBean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun requestLocationFromLmTimeout(
    isCallback: Ref.BooleanRef,
    locationManager: LocationManager,
    locationListener: LocationListener,
    update: (WeatherBean?) -> Unit
) {
    delay(8000L)
    if (!isCallback.element) {
        locationManager.removeUpdates(locationListener)
        Store.putBoolean("location_lm_timeout", true)
        // The fallback is launched rather than awaited, so this function returns right away.
        IoScope.launch {
            requestLocationFetch(update)
        }
    }
}
