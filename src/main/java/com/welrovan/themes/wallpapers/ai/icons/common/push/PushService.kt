package com.welrovan.themes.wallpapers.ai.icons.common.push

import android.content.SharedPreferences
import com.google.firebase.messaging.FirebaseMessagingService
import j7.a_2
import analytics.AnalyticsConfig

class PushService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // When analytics is off, the new token is neither saved nor passed on.
        if (AnalyticsConfig.enabled) {
            try {
                if (a_2.d()) {
                    val instance = a_2.b
                    // store the new token in preferences
                    val editor: SharedPreferences.Editor = instance.b().edit()
                    editor.putString("fcm_device_token_key", token)
                    // commit() writes synchronously, so the token is stored before this returns.
                    editor.commit()
                    // update the token held by the running instance, if present
                    val holder = instance.f
                    // With no running holder, the token is only saved in preferences.
                    if (holder != null) {
                        holder.H = token
                    }
                }
            } catch (e: RuntimeException) {
                // Runtime errors are reported, not rethrown.
                a_2.e(e)
                a_2.a.d("Exception", e)
            }
        }
    }
}
