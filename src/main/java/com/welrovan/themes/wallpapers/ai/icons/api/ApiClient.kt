package com.welrovan.themes.wallpapers.ai.icons.api

import android.util.Log
import com.zalrara.network.bean.Result
import io.reactivex.functions.Function
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's network holder: the one Retrofit client for the app's backend ([retrofit]), the
 * service cache keyed by interface name ([serviceCache]) and the ad SDK's log helper ([log]). An
 * instance unwraps a [Result] to its data.
 */
class ApiClient<T> : Function<Result<T>, T> {

    override fun apply(result: Result<T>): T = result.data!!

    companion object {
        /**
         * The backend's base URL: the system property `backend.url`, else this machine.
         */
        const val BASE_URL_PROPERTY = "backend.url"
        const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"

        /** Whether [log] writes to the log; set from the ad options. */
        @JvmField
        var logEnabled = false

        @JvmStatic
        fun log(msg: String) {
            if (logEnabled) Log.d("AdSdk", msg)
        }

        /** Built once, on first use. */
        @JvmStatic
        val retrofit: Retrofit? by lazy {
            Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY) ?: DEFAULT_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        }

        @JvmField
        val serviceCache: MutableMap<String, Any>? = ConcurrentHashMap()
    }
}
