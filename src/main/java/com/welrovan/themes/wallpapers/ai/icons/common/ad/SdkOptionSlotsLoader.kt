/*
 * Supplies the slot configuration by asking AdConfigManager and forwarding the loaded slots to the
 * listener. Both success and error emit true on AdManager.eventFlow, but only success calls the
 * listener. An exception thrown by getAdConfig itself is caught and ignored, so neither the
 * listener nor the event fires.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.ad

import com.welrovan.themes.wallpapers.ai.icons.common.ad.config.AdConfigManager
import com.welrovan.themes.wallpapers.ai.icons.common.utils.AppCoroutineScope
import com.synovik.mediation.model.Slot
import kotlinx.coroutines.launch
import mediation.MediationCallback
import app.ads.SlotsListener
import slots.SlotsLoader

class SdkOptionSlotsLoader: SlotsLoader {
    override fun fetchSlotsConfig(listener: SlotsListener) {
        try {
            AdConfigManager.instance.getAdConfig(object : MediationCallback {
                override fun onSlotsLoaded(slots: List<Slot>) {
                    listener.onSlotsLoaded(slots)
                    AppCoroutineScope.launch { AdManager.eventFlow.emit(true) }
                }

                override fun onError(message: String) {
                    // The error message is dropped; waiters on eventFlow are still released.
                    AppCoroutineScope.launch { AdManager.eventFlow.emit(true) }
                }

            })
        } catch (e: Exception) {
        }
    }
}
