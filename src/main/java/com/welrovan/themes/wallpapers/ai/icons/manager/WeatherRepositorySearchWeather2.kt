/*
 * Reports no weather result by invoking the callback with null.
 */
package com.welrovan.themes.wallpapers.ai.icons.manager

import com.welrovan.themes.wallpapers.ai.icons.model.WeatherBean

internal fun WeatherRepositorySearchWeather2(update: (WeatherBean?) -> Unit) {
    update.invoke(null)
}
