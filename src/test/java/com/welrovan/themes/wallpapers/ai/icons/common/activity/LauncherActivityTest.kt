/*
 * Robolectric tests of LauncherActivity start-up. The first workspace page must host
 * CustomContent. The welcome dialog appears only when a theme preview URL is stored, and only
 * once. The rating dialog appears once after a widget was added. Both dialogs are kept in static
 * fields of their helpers, so closeDialog dismisses and clears them after each test; otherwise the
 * next test would see them.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.activity

import android.content.Intent
import android.os.Looper
import app.rate.RateDialogHelper
import android.view.View
import com.android.launcher3.CellLayout
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.theme.ThemeHelper
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.common.welcome.WelcomeDialogHelper
import com.welrovan.themes.wallpapers.ai.icons.launcher.customcontent.CustomContent
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.TestBackend

/** The home activity: it opens on the launcher host and welcomes the user once. */
@RunWith(RobolectricTestRunner::class)
class LauncherActivityTest {

    @After
    fun closeDialog() {
        WelcomeDialogHelper.dialog?.dismiss()
        WelcomeDialogHelper.dialog = null
        RateDialogHelper.dialog?.dismiss()
        RateDialogHelper.dialog = null
    }

    @Test
    fun opensOnTheHostWithItsPagesAndShowsTheWelcomeDialogOnce() {
        // A stored preview URL is the condition under which the welcome dialog shows.
        Store.putString(ThemeHelper.previewUrlKey, TestBackend.url() + "images/news_01.png")

        val controller = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val launcher = controller.get()
        // The workspace's page 0 is a CellLayout whose first child must be the custom content
        // view.
        val firstPage = launcher.mWorkspace.getChildAt(0) as CellLayout
        assertTrue(firstPage.shortcutsAndWidgets.getChildAt(0) is CustomContent)

        val dialog = WelcomeDialogHelper.dialog!!
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.btnDismiss).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        // Dismissing the dialog also clears the helper's static reference.
        assertNull(WelcomeDialogHelper.dialog)

        // Neither resuming nor building a second activity brings the welcome back.
        controller.pause().resume()
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(WelcomeDialogHelper.dialog)
    }

    @Test
    fun noWelcomeWithoutAnAppliedThemePreview() {
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(WelcomeDialogHelper.dialog)
        // welcome_show is still true or unset, so the welcome has not been used up.
        assertTrue(Store.getBoolean("welcome_show", true))
    }

    @Test
    fun onceAWidgetWasAddedHomeAsksForARatingOnceAndRateUsOpensTheStorePage() {
        // a new process: the helper has asked nobody yet
        RateDialogHelper::class.java.getDeclaredField("rateShown").apply { isAccessible = true }.setBoolean(null, false)
        // A recorded widget install is the condition for asking for a rating.
        Store.putBoolean("install_widget", true)
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = RateDialogHelper.dialog!!
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.second_text).performClick()
        // The rating tap may start more than one activity, so generateSequence drains them until
        // nextStartedActivity returns null.
        val started = generateSequence { shadowOf(launcher).nextStartedActivity }.toList()
        assertTrue(started.toString(), started.any {
            it.action == Intent.ACTION_VIEW && it.dataString == "https://play.google.com/store/apps/details?id=" + launcher.packageName
        })
        assertFalse(dialog.isShowing)

        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // A second launch shows no new rating dialog: the field is either cleared or still holds
        // the first dialog.
        assertTrue(RateDialogHelper.dialog == null || RateDialogHelper.dialog === dialog)
    }
}
