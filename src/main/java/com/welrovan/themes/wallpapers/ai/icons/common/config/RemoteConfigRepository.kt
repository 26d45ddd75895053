/*
 * Read-through cache over Firebase Remote Config. getLong and getString delegate to the "2"
 * variants, which return a cached value if present, otherwise query remoteConfig and cache the
 * result, otherwise return the caller's default. A zero Long or an empty String counts as missing,
 * so such values are never cached and always yield the default. Once a value is cached it wins
 * over later remote changes for the rest of the process.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.config

import android.text.TextUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.concurrent.ConcurrentHashMap

object RemoteConfigRepository {

    val remoteConfig by lazy {
        FirebaseRemoteConfig.getInstance()
    }

    val stringCache = ConcurrentHashMap<String, String>()
    val longCache = ConcurrentHashMap<String, Long>()

    var remoteFetched = false
    var isRemoteFetching = false

    fun getLong(key: String, defaultValue: Long): Long = getLong2(key, defaultValue)

    fun getString(key: String, defaultValue: String): String = getString2(key, defaultValue)

    fun getLong2(key: String, defaultValue: Long): Long {
        try {
            val hitValue = longCache[key]
            if (hitValue != null && hitValue != 0L) {
                return hitValue
            }
            // Example: for getLong2("k", 5), a remote 0 returns 5 and caches nothing, while a
            // remote 30 is cached and every later call returns 30.
            val remoteValue = remoteConfig.getLong(key)
            if (remoteValue != 0L) {
                longCache[key] = remoteValue
                return remoteValue
            }
        } catch (throwable: Exception) {
            // Any lookup failure is logged and falls through to the default.
            throwable.printStackTrace()
        }
        return defaultValue
    }

    fun getString2(key: String, defaultValue: String): String {
        try {
            val hitValue = stringCache[key]
            if (!TextUtils.isEmpty(hitValue)) {
                return hitValue!!
            }
            val remoteValue = remoteConfig.getString(key)
            if (!TextUtils.isEmpty(remoteValue)) {
                stringCache[key] = remoteValue
                return remoteValue
            }
        } catch (throwable: Exception) {
            throwable.printStackTrace()
        }
        return defaultValue
    }
}
