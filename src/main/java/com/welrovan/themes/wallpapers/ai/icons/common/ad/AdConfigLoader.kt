/*
 * Runs on the common executor, fetches the base slot JSON from AdsUtils, parses it with Gson into
 * a Slot list and hands it to the listener on that executor thread.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.ad

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ExecutorHelper
import com.synovik.mediation.model.Slot
import app.ads.SlotsListener
import slots.SlotsLoader

class AdConfigLoader: SlotsLoader {
    override fun fetchSlotsConfig(listener: SlotsListener) {
        ExecutorHelper.getCommonExecutor().execute({
            val adsInfo = AdsUtils.fetchBaseSlots()
            // TypeToken keeps the generic List<Slot> type at runtime, so Gson builds Slot elements
            // rather than untyped maps.
            val listType = object : TypeToken<List<Slot>>() {}.type
            val list = Gson().fromJson<List<Slot>>(adsInfo, listType)
            listener.onSlotsLoaded(list)
        })
    }
}
