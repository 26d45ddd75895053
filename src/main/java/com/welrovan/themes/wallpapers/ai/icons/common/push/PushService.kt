/*
 * Receives Firebase Cloud Messaging token refreshes and, only when analytics is enabled and the
 * attribution instance is initialized, passes the new token to it by saving it in that instance's
 * preferences and in its live token holder.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.push

import android.content.SharedPreferences
import com.google.firebase.messaging.FirebaseMessagingService
import attribution.Singular
import analytics.AnalyticsConfig

class PushService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        if (AnalyticsConfig.enabled) {
            try {
                if (Singular.isInitialized()) {
                    val instance = Singular.instance
                    // store the new token in preferences
                    val editor: SharedPreferences.Editor = instance.preferences.edit()
                    editor.putString("fcm_device_token_key", token)
                    // commit writes synchronously, so the token is saved before the holder is
                    // updated.
                    editor.commit()
                    // update the token held by the running instance, if present
                    val holder = instance.deviceTokenHolder
                    if (holder != null) {
                        holder.token = token
                    }
                }
            } catch (e: RuntimeException) {
                // A RuntimeException from any of these steps is reported here instead of
                // propagating.
                Singular.reportException(e)
            }
        }
    }
}
