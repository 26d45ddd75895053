package com.welrovan.themes.wallpapers.ai.icons.common.ad

import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication

object AdsUtils {
    /**
     * The default slot list that ships with the app (assets/default_slots.json), as a JSON string;
     * used until the online slots arrive.
     */
    fun fetchBaseSlots(): String =
        LauncherApplication.instance.assets.open("default_slots.json").bufferedReader().use { it.readText() }
}
