/*
 * Tests the in-app update path with Play Core's FakeAppUpdateManager put into the app's own
 * holders. One test checks that AppUpdateViewModel offers available version 300 at most twice and
 * counts the offers in Store under the version's key. The other drives a flexible update from
 * accepted to downloaded and checks that UpdateInstallHolder's install listener then posts
 * notification 112. That notification's content intent opens SplashActivity with source
 * update_push_notif.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.appupdate

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.welrovan.themes.wallpapers.ai.icons.app.splash.activity.SplashActivity
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs the pending main-looper work, so posted LiveData values and listener callbacks happen
     * before the assertions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun anAvailableUpdateIsOfferedAtMostTwicePerVersion() {
        val fake = FakeAppUpdateManager(app).apply { setUpdateAvailable(300) }
        val viewModel = AppUpdateViewModel().apply { appUpdateManager = fake }
        var offers = 0
        // observeForever needs no lifecycle owner; each value the view model posts counts as one
        // offer.
        viewModel.updateInfo.observeForever { offers++ }

        // There are three checks against the same version 300, so the third must post nothing and
        // offers stays at 2.
        repeat(3) {
            viewModel.checkAppUpdate()
            idle()
        }

        assertEquals(2, offers)
        // The counter is kept under the version code as a string key, so for version 300 it is
        // read from "300".
        assertEquals(2, Store.getInt("300", 0))
    }

    @Test
    fun aDownloadedUpdatePostsTheNotificationThatInstallsIt() {
        // Granted so that posting the notification is not refused for a missing permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val fake = FakeAppUpdateManager(app).apply { setUpdateAvailable(300) }
        val holder = UpdateInstallHolder().apply { appUpdateManager = fake }
        // The listener is registered before the download states change, so the completed state
        // reaches it.
        fake.registerListener(holder.installListener)
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // The fake accepts userAcceptsUpdate and the download steps only after an update flow has
        // been started; 144 is the request code.
        fake.startUpdateFlowForResult(
            fake.appUpdateInfo.result, activity, AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE), 144
        )
        fake.userAcceptsUpdate()
        fake.downloadStarts()
        fake.downloadCompletes()
        // The install listener's work and the notification post are drained from the main looper
        // before the notification is read.
        idle()

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification is looked up by id 112; Robolectric exposes the intent saved inside its
        // content PendingIntent.
        val notification = shadowOf(manager).getNotification(112)
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        assertEquals("update_push_notif", intent.getStringExtra("source"))
    }
}
