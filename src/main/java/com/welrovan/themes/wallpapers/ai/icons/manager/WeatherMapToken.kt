/*
 * Gson type token that keeps the full HashMap<Long, WeatherBean?>? type when a map is
 * deserialized.
 */
package com.welrovan.themes.wallpapers.ai.icons.manager

import com.welrovan.themes.wallpapers.ai.icons.model.WeatherBean

internal class WeatherMapToken : com.google.gson.reflect.TypeToken<HashMap<Long, WeatherBean?>?>()
