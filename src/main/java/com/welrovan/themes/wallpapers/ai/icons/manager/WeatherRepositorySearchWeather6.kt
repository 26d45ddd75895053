/*
 * Notifies the callback with null, signalling that no weather is available.
 */
package com.welrovan.themes.wallpapers.ai.icons.manager

import com.welrovan.themes.wallpapers.ai.icons.model.WeatherBean

internal fun WeatherRepositorySearchWeather6(update: (WeatherBean?) -> Unit) {
    update.invoke(null)
}
