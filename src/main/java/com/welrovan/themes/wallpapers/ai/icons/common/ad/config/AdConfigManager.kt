/*
 * Fetches the remote ad configuration and passes its slot list to a MediationCallback. The
 * AdConfigApi service comes from ApiClient's cache, keyed by class name, or is created through
 * Retrofit and then cached. The request is subscribed and disposed on the io scheduler, and its
 * result arrives on the main thread. A non-empty slot list is saved as JSON under sp_ad_config on
 * a background executor and then handed to onSlotsLoaded. A null or empty list, or a stream error,
 * goes to onError instead.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.ad.config

import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient
import com.welrovan.themes.wallpapers.ai.icons.common.ad.config.model.AdConfigData
import mediation.AdConfigApi
import mediation.MediationCallback
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ExecutorHelper
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import rxobserver.CallbackObserver

class AdConfigManager {
    fun getAdConfig(adConfigCallback: MediationCallback) {
      // service instances are cached by class name
      val name = AdConfigApi::class.java.name
      // When serviceCache itself is null this lookup yields null, so a new service is created on
      // every call and nothing is stored.
      val cached = ApiClient.serviceCache?.get(name)
      val service: AdConfigApi = if (cached != null) {
        cached as AdConfigApi
      } else {
        var created: Any? = null
        try {
          created = ApiClient.retrofit?.create(AdConfigApi::class.java)
          if (created != null) {
            ApiClient.serviceCache?.put(name, created)
          }
        } catch (e: Exception) {
          e.printStackTrace()
        }
        created as AdConfigApi
      }
      // Because observeOn is the main thread, both callback methods run on the UI thread.
      service.fetchAdConfig().map(ApiClient<AdConfigData>())
          .unsubscribeOn(Schedulers.io())
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(CallbackObserver<AdConfigData>(
            onNext = { data: AdConfigData? ->
              if (data?.adSlotList.isNullOrEmpty()) {
                adConfigCallback.onError("no data")
              } else {
                try {
                  data?.adSlotList?.let { slots ->
                    // persist the slot list off the main thread
                    ExecutorHelper.commonExecutor.execute {
                      runCatching {
                        val jsonString = Store.gson.toJson(slots.toList())
                        Store.putString("sp_ad_config", jsonString)
                      }
                    }
                  }
                } catch (ignored: Exception) {
                }
                adConfigCallback.onSlotsLoaded(data?.adSlotList!!)
              }
            },
            onError = { e: Throwable ->
              adConfigCallback.onError(e.toString())
            }
          ))
    }

    companion object {
        /**
         * SYNCHRONIZED lazy builds the single instance once, even when the first access comes from
         * several threads at the same time.
         */
        val instance: AdConfigManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AdConfigManager() }
    }
}
