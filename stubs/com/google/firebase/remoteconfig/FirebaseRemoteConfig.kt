// Stand-in for Firebase Remote Config (the registry refuses firebase-config): there is no
// config server, so every key answers the static default (an empty string, 0) and the caller's
// own defaults apply; a fetch completes at once, activating nothing.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {

    fun getString(key: String): String = ""

    fun getLong(key: String): Long = 0L

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> = Tasks.forResult(null)

    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    companion object {
        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared

        /** The activate step after a fetch: nothing was fetched, so nothing is activated. */
        @JvmStatic
        fun g(config: FirebaseRemoteConfig, fetched: Task<*>, active: Task<*>, task: Task<*>): Any? =
            Tasks.forResult(false)
    }
}
