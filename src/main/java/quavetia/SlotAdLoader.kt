/*
 * Loads an interstitial for a slot by trying its units level by level. loadInterstitialAd checks
 * the repository and starts at the level findNextReqLevel returns for -1. loadSlot collects that
 * level's units, starts an AdLoadTimer with the level's retry interval, and asks the first
 * supporting adapter to load each unit with a ForwardingAdListener. The timer reports through
 * DelegatingAdListener to a WidgetActionListener that turns unit events back into slot events on
 * the caller's listener. On failure it checks hasLoadedAd, and otherwise recurses into the next
 * level until findNextReqLevel returns -1.
 */
package quavetia

import android.content.Context
import ad.timer.AdLoadTimer
import app.ads.event.AdListenerAdapter
import app.listeners.WidgetActionListener
import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient
import com.synovik.mediation.model.Slot
import com.synovik.mediation.model.SlotUnit
import mediation.ADOption
import ads.mediation.SlotRepository

class SlotAdLoader(
    val slotManager: SlotRepository?,
    /**
     * SDK 注册表，用于查找对应的 SDK 实现类并加载广告
     */
    var config: ADOption,

    ) {
    /**
     * 当前广告位是否已经有预加载成功的广告
     *
     * @param slotId 广告位 ID
     * @return `true` 表示至少有一条广告位下的广告单元已加载成功
     */
    fun hasLoadedAd(slotId: String): Boolean {
        // No repository, no slots, or config.tryFallback() returning true all mean no ad;
        // loadInterstitialAd uses the same guard.
        if (slotManager == null || !slotManager.hasAnySlots() || config.tryFallback()) {
            return false
        }
        val mSlot = slotManager.getSlot(slotId)
        return if (mSlot == null) {
            false
        } else if (mSlot.slotUnits.isNullOrEmpty()) {
            false
        } else {
            // Returns true as soon as any unit has a supporting adapter that holds a loaded
            // interstitial for that unit.
            for (slotUnit in mSlot.slotUnits!!) {
                for (adLoader in config.adapters!!) {
                    if (adLoader.isSupported(slotUnit.adSource)) {
                        if (adLoader.isWidgetSelected(slotUnit.unitId)) {
                            return true
                        }
                    }
                }
            }
            false
        }
    }
    /**
     * 加载广告
     *
     * @param slotId    广告位 ID
     * @param listener 广告事件监听器
     */
    fun loadInterstitialAd(context: Context, slotId: String, listener: AdListenerAdapter?) {
        ApiClient.log("sdk loadInterstitialAd $slotId")
        // Each early exit reports failure synchronously to the caller under the slot id.
        if (slotManager == null || !slotManager.hasAnySlots() || config.tryFallback()) {
            ApiClient.log("sdk mSlots null")
            if (null != listener) {
                listener.onAdFailedToLoad(slotId)
            }
            return
        }

        val slot = slotManager.getSlot(slotId)

        if (slot == null || slot.slotUnits.isNullOrEmpty()) {
            ApiClient.log("sdk slotUnit is null")
            if (null != listener) {
                listener.onAdFailedToLoad(slotId)
            }
            return
        }

        loadSlot(
            context,
            slot,
            slotManager.findNextReqLevel(slot, -1),
            listener,
        )
    }

    private fun loadSlot(context: Context, slot: Slot, reqLevel: Int, listener: AdListenerAdapter?) {

        ApiClient.log("load ${slot.slotId} level $reqLevel")
        // Bridges unit events back to the caller: adUnitId is ignored and every callback reports
        // slot.slotId.
        val listenerWidget: WidgetActionListener = object : WidgetActionListener {

            override fun onAddWidget(adUnitId: String) {
                if (null != listener) {
                    listener.onAdClosed(slot.slotId)
                }
            }

            override fun onRemoveWidget(adUnitId: String) {
                if (null != listener) {
                    listener.onAdClicked(slot.slotId)
                }
            }

            override fun onResizeWidget(adUnitId: String) {
                // On failure, success is still reported if hasLoadedAd finds any unit of the slot,
                // at any level, with a loaded ad.
                if (hasLoadedAd((slot.slotId))) {
                    if (null != listener) {
                        listener.onAdLoaded(slot.slotId)
                    }
                } else {
                    // Otherwise the next level is loaded recursively with a fresh timer; -1 ends
                    // the chain with a single onAdFailedToLoad.
                    val nextLevel: Int = slotManager!!.findNextReqLevel(slot, reqLevel)
                    if (nextLevel != -1) {
                        loadSlot(context, slot, nextLevel, listener)
                    } else {
                        if (null != listener) {
                            listener.onAdFailedToLoad(slot.slotId)
                        }
                    }
                }
            }

            override fun onOpenWidget(adUnitId: String) {
                ApiClient.log("loaded ${slot.slotId} level $reqLevel")
                if (null != listener) {
                    listener.onAdLoaded(slot.slotId)
                }
            }

            override fun onRefreshWidget(adUnitId: String) {
                if (null != listener) {
                    listener.onShown(slot.slotId)
                }
            }
        }

        // 广告超时判断时间设置
        val timeLimit: Long = slotManager!!.getRetryInterval(slot, reqLevel)

        // 收集当前请求层级的广告单元
        val slotUnitAdSources: MutableList<SlotUnit>? = ArrayList()
        // Units are read from the repository's current copy of the slot and filtered by level, so
        // levels [1, 1, 2] with reqLevel 1 keep two units.
        val slot2: Slot = slotManager.getSlot(slot.slotId)!!
        for (slotUnit in slot2.slotUnits!!) {
            if (reqLevel == slotUnit.reqLevel) {
                slotUnitAdSources!!.add(slotUnit)
            }
        }

        val slotUnitIdArray = slotUnitAdSources!!.map { it.unitId }.toTypedArray()

        // 创建广告加载计时器，设置广告加载超时时间
        val adLoadTimer = AdLoadTimer(
            slot, timeLimit, DelegatingAdListener(listenerWidget),
            SlotUnitFilter(this, slot), slotUnitIdArray
        )
        // 启动超时计时器，开始计时广告加载超时
        adLoadTimer.startTimer()
        // Every unit gets its own ForwardingAdListener, and all of them share this level's timer.
        for (slotUnitAdSource in slotUnitAdSources) {
            val timerListener: AdListenerAdapter = ForwardingAdListener(adLoadTimer, listenerWidget)
            if (slotManager != null && slotManager.hasAnySlots()) {
                ApiClient.log("sdk loadInterStitialAdBySlotUnit $slotUnitAdSource")
                var isAdLoader = false
                for (adLoader in config.adapters!!) {
                    if (adLoader.isSupported(slotUnitAdSource.adSource)) {
                        ApiClient.log("real fetch sdk slotUnit $slotUnitAdSource")
                        isAdLoader = true
                        // 广告加载
                        adLoader.loadAd2(
                            context,
                            slotUnitAdSource.unitId,
                            timerListener
                        )
                        // Only the first adapter that supports the unit's adSource loads it.
                        break
                    }
                }

                // A unit with no supporting adapter, or a repository without slots, is reported as
                // failed through the same listener, so markAdLoaded still runs for it.
                if (!isAdLoader) {
                    ApiClient.log("sdk mSlots null")
                    timerListener.onAdFailedToLoad(slotUnitAdSource.unitId)
                }
            } else {
                ApiClient.log("sdk mSlots null")
                timerListener.onAdFailedToLoad(slotUnitAdSource.unitId)
            }
        }
    }
}
