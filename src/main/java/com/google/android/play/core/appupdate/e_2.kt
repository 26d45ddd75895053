package com.google.android.play.core.appupdate

import android.util.Log
import com.zalrara.network.bean.Result
import io.reactivex.functions.Function
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's network holder under the name its callers use: the one Retrofit client for the app's
 * backend ([b]), the service cache keyed by interface name ([c]) and the log helper ([s]). An
 * instance unwraps a [Result] to its data.
 */
class e_2<T> : Function<Result<T>, T> {

    override fun apply(result: Result<T>): T = result.data!!

    companion object {
        /**
         * The backend's base URL: the system property `backend.url`, else this machine.
         */
        const val BASE_URL_PROPERTY = "backend.url"
        const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"

        /** Whether [s] writes to the log; set from the ad options. */
        @JvmField
        var g = false

        @JvmStatic
        fun s(msg: String) {
            if (g) Log.d("AdSdk", msg)
        }

        /** Built once, on first use. */
        @JvmStatic
        val b: Retrofit? by lazy {
            Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY) ?: DEFAULT_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        }

        @JvmField
        val c: MutableMap<String, Any>? = ConcurrentHashMap()
    }
}
