/*
 * Grants gems at 300 per week of subscription, keeping the plan start, the last grant time and the
 * sku index in Store. presentCoin runs on the app coroutine scope. A non-null index records a new
 * purchase and grants the first 300. A null index pays the whole weeks since the last grant, timed
 * by the server clock with the device clock as fallback. Once premium has lapsed, payment stops at
 * the plan end and the stored record is reset after it.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.vip

import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient
import com.welrovan.themes.wallpapers.ai.icons.common.api.CommonApi
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.isPremium
import com.welrovan.themes.wallpapers.ai.icons.common.utils.AppCoroutineScope
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.GemsRepository

object VipHelper {

    private val oneWeekMillis by lazy { 7 * 24 * 60 * 60 * 1000L } // 604800000L

    // Retrofit service, cached by class name
    private fun commonApi(): CommonApi {
        // The class name is the key under which the built service is shared through
        // ApiClient.serviceCache, so later calls reuse it instead of creating another.
        val name = CommonApi::class.java.name
        var api = ApiClient.serviceCache?.get(name)
        if (api == null) {
            try {
                api = ApiClient.retrofit?.create(CommonApi::class.java)
                if (api != null) {
                    ApiClient.serviceCache?.put(name, api)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return api as CommonApi
    }

    fun presentCoin(skuIndex: Int?) {
        AppCoroutineScope.instance.launch {
            if (skuIndex == null) {
                // no new purchase: grant the coins due for the recorded subscription
                val lastPresentedTime = Store.getLong("vip_presented_time", 0L)
                val presentStartTime = Store.getLong("vip_presented_start_time", 0L)
                val skuIndex = Store.getInt("vip_sku_index", -1)
                // Both times are zero when no purchase was recorded or the record was reset after
                // expiry, so nothing is granted.
                if (lastPresentedTime == 0L && presentStartTime == 0L) return@launch // not present vip
                val currentTime = withContext(Dispatchers.IO) {
                    try {
                        val serverTime = commonApi().getServerTime()
                        // Server seconds become milliseconds to match the stored times; any
                        // failure falls back to the device clock.
                        serverTime.unixtime * 1000
                    } catch (e: Exception) {
                        e.printStackTrace()
                        System.currentTimeMillis()
                    }
                }
                if (isPremium()) {
                    val diff = currentTime - lastPresentedTime
                    // Only whole weeks count. A gap of 20 days gives 2 weeks and 600 gems, and the
                    // stored time moves to now, so the 6 leftover days are not carried to the next
                    // call.
                    val weeks = (diff / oneWeekMillis).toInt()
                    if (weeks > 0) {
                        // present coins
                        GemsRepository.instance.addGems(weeks * 300)
                        Store.putLong("vip_presented_time", currentTime)
                    }
                } else {
                    // not premium, perhaps expired now
                    if (skuIndex == 0 || skuIndex == 1) {
                        // Indexes other than 0 and 1 are neither paid nor reset in this branch.
                        val expiredTime = presentStartTime + if (skuIndex == 0) {
                            30 * 24 * 60 * 60 * 1000L // one month
                        } else {
                            365 * 24 * 60 * 60 * 1000L // one Year
                        }
                        if (currentTime > lastPresentedTime) {
                            // Weeks are counted only up to the plan end. With the last grant 14
                            // days before the end and now 60 days after it, 2 weeks (600 gems) are
                            // granted.
                            val lastTimeMillis = if (currentTime > expiredTime) expiredTime else currentTime
                            val diff = lastTimeMillis - lastPresentedTime
                            val weeks = (diff / oneWeekMillis).toInt()
                            if (weeks > 0) {
                                // present coins
                                GemsRepository.instance.addGems(weeks * 300)
                            }
                        }
                        // After the end the record is reset, so later calls stop at the zero check
                        // above.
                        if (currentTime > expiredTime) {
                            // clear data
                            Store.putInt("vip_sku_index", -1)
                            Store.putLong("vip_presented_start_time", 0L)
                            Store.putLong("vip_presented_time", 0L)
                        }
                    }
                }
            } else {
                // new purchase: record it and grant the first coins
                val currentTime = withContext(Dispatchers.IO) {
                    try {
                        val serverTime = commonApi().getServerTime()
                        serverTime.unixtime * 1000
                    } catch (e: Exception) {
                        e.printStackTrace()
                        System.currentTimeMillis()
                    }
                }
                // The start time is rewritten on every purchase call, so a new purchase restarts
                // the plan period.
                Store.putInt("vip_sku_index", skuIndex)
                Store.putLong("vip_presented_start_time", currentTime)
                // present coins
                GemsRepository.instance.addGems(300)
                Store.putLong("vip_presented_time", currentTime)
            }
        }
    }
}
