// Stand-in for the AppLovin SDK public API (applovin-sdk is not served here): no network; MAX ads
// load a plain ad at once. Only the members the app calls.
package com.applovin.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper

class AppLovinSdk private constructor() {
    val settings = AppLovinSdkSettings()
    private var provider: String? = null
    var isInitialized = false
        private set

    fun setMediationProvider(provider: String?) {
        this.provider = provider
    }

    fun getMediationProvider() = provider

    fun interface SdkInitializationListener {
        fun onSdkInitialized(configuration: AppLovinSdkConfiguration)
    }

    companion object {
        private val sdk = AppLovinSdk()

        @JvmStatic
        fun getInstance(context: Context?): AppLovinSdk = sdk

        @JvmStatic
        fun initializeSdk(context: Context?, listener: SdkInitializationListener?) {
            Handler(Looper.getMainLooper()).post {
                sdk.isInitialized = true
                listener?.onSdkInitialized(AppLovinSdkConfiguration())
            }
        }
    }
}

class AppLovinSdkSettings {
    var isVerboseLogging = false
    private var testIds: List<String> = emptyList()

    fun setTestDeviceAdvertisingIds(ids: List<String>) {
        testIds = ids.toList()
    }

    fun getTestDeviceAdvertisingIds() = testIds
}

class AppLovinSdkConfiguration
