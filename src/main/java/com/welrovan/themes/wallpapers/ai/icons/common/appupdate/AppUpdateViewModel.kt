/*
 * Checks Google Play for an app update and publishes the result to observers through updateInfo,
 * which is the same LiveData object as the private updateInfoData. checkAppUpdate creates the
 * AppUpdateManager on first use and reuses it afterwards. It then asks for update info
 * asynchronously, and the success listener decides through a per-version counter in Store whether
 * to emit.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.appupdate

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store

class AppUpdateViewModel : ViewModel() {
    private val updateInfoData = MutableLiveData<AppUpdateInfo>()
    val updateInfo: MutableLiveData<AppUpdateInfo> = updateInfoData

    var appUpdateManager: AppUpdateManager? = null

    fun checkAppUpdate() {
        if (appUpdateManager == null) {
            appUpdateManager = AppUpdateManagerFactory.create(LauncherApplication.context)
        }
        val manager = appUpdateManager!!
        val request = manager.appUpdateInfo
        request.addOnSuccessListener {
            val versionCode = it.availableVersionCode()
            val key = versionCode.toString()
            // The prompt is offered at most twice for each available version
            val count = Store.getInt(key, 0)
            if (count == 2) return@addOnSuccessListener
            // The counter only advances when the info passes this check and is published. For
            // example, version 120 uses key "120" and goes from 0 to 1 to 2, and from then on it
            // is skipped.
            if (it.updateAvailability() == 2 && it.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                Store.putInt(key, count + 1)
                updateInfoData.value = it
            }
        }
    }
}
