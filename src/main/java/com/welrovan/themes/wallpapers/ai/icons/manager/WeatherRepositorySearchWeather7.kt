/*
 * Handles a weather search exception by notifying the callback with null.
 */
package com.welrovan.themes.wallpapers.ai.icons.manager

import com.welrovan.themes.wallpapers.ai.icons.model.WeatherBean

internal fun WeatherRepositorySearchWeather7(update: (WeatherBean?) -> Unit, err: Exception) {
    update.invoke(null)
    val msg = "searchWeather error = $err"
}
