/*
 * Exercises the icon changer. It lists launchable apps from the launcher model and opens a dialog
 * of the theme's saved icons when an app's empty slot is tapped. It records the pick as that app's
 * customUrl. On install, it writes the pick into the icon map, marks the package as updated in the
 * launcher model and starts the success screen. The second test seeds an icon map instead of an
 * icon list. It checks that mapped apps sort last, that this app's own entry is removed and the
 * map is saved again, and that installing without a pick only shows a toast.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.icon.activity

import com.welrovan.themes.wallpapers.ai.icons.common.ad.idleUntil
import com.welrovan.themes.wallpapers.ai.icons.row
import com.welrovan.themes.wallpapers.ai.icons.addLaunchable
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.launcher3.AppInfo
import com.android.launcher3.LauncherModel
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.theme.ThemeHelper
import com.welrovan.themes.wallpapers.ai.icons.common.activity.LauncherActivity
import com.welrovan.themes.wallpapers.ai.icons.common.utils.FileUtils
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.TestBackend
import java.io.File

/** The icon changer: list the launchable apps, pick an icon, install it on the launcher. */
@RunWith(RobolectricTestRunner::class)
class IconChangerActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * This app's own package, whose entry the activity removes from the saved icon map.
     */
    private val ownPackage = "com.welrovan.themes.wallpapers.ai.icons"
    /**
     * Used only as the map value for ownPackage; the test expects that whole entry to be gone from
     * the saved file.
     */
    private val fixedUrl = "https://cdn.icons.example/2024-07-24/MW091EzDlF-1721817875.png"

    /**
     * The launcher model and ThemeHelper's caches are held in static objects, so a previous test's
     * apps and icons would otherwise carry over into this test.
     */
    @Before
    fun clearState() {
        LauncherModel.sBgDataModel.clear()
        ThemeHelper.iconsCache.clear()
        ThemeHelper.iconMapCache.clear()
    }

    
    /**
     * Tests compare apps only by the package of their launcher component.
     */
    private fun packageOf(item: AppInfo) = item.componentName.packageName

    @Test
    fun picksAnIconForAnAppAndInstallsItOnTheLauncher() {
        addLaunchable("com.android.dialer", "com.android.camera2")
        val icons = listOf("images/icon_dialer.png", "images/icon_camera2.png").map { TestBackend.url() + it }
        // The icon list is written as JSON under the file name the theme code uses, so the picker
        // reads the icons a theme apply would have saved.
        FileUtils.saveTextFile(app, ThemeHelper.iconsFileName, Store.getGson().toJson(icons))
        Robolectric.buildActivity(LauncherActivity::class.java).setup()

        val activity = Robolectric.buildActivity(IconChangerActivity::class.java).setup().get()
        // Apps load asynchronously and their order is not fixed here, so the checks use a set
        // comparison and indexOfFirst.
        idleUntil { activity.iconChangerAdapter.data.size == 2 }
        val apps = activity.iconChangerAdapter.data
        assertEquals(setOf("com.android.dialer", "com.android.camera2"), apps.map(::packageOf).toSet())
        val dialer = apps.indexOfFirst { packageOf(it) == "com.android.dialer" }
        val list = activity.findViewById<RecyclerView>(R.id.rv_icons)

        // The empty icon slot opens the picker with the theme's icons, four to a row.
        row(list, dialer).findViewById<View>(R.id.iv_new_icon).performClick()
        // Both conditions are awaited because the dialog can be showing before its adapter has
        // loaded the icons.
        idleUntil { activity.dialog?.isShowing == true && activity.iconListAdapter.data.size == 2 }
        val picker = activity.dialog!!.findViewById<RecyclerView>(R.id.rv_select_icons)!!
        row(picker, 1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Picking the second icon closes the dialog, which clears activity.dialog, and stores
        // icons[1] as the dialer row's customUrl.
        assertNull(activity.dialog)
        assertEquals(icons[1], apps[dialer].customUrl)

        // Install: the icon map holds the pick, the launcher redraws that package, success screen.
        row(list, dialer).findViewById<View>(R.id.tv_install).performClick()
        // The test peeks instead of popping, so the intent stays queued for the className check
        // after the icon map assertions.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(icons[1], ThemeHelper.getIconUrl("com.android.dialer"))
        // Only the edited package is marked for a redraw; camera2 has no pick and must stay
        // unmarked.
        assertTrue(LauncherModel.sBgDataModel.updatedIcons.contains("com.android.dialer"))
        assertFalse(LauncherModel.sBgDataModel.updatedIcons.contains("com.android.camera2"))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(EditIconSuccessActivity::class.java.name, next.component!!.className)

        // The success screen is built from the intent the changer started, so it receives whatever
        // extras were passed to it.
        val success = Robolectric.buildActivity(EditIconSuccessActivity::class.java, next).setup().get()
        success.findViewById<View>(R.id.tv_subtitle).performClick()
        assertTrue(success.isFinishing)
    }

    @Test
    fun mappedAppsComeLastAndThisAppsPlaceholderIconIsDropped() {
        addLaunchable("com.android.camera2", "com.android.dialer")
        val cameraIcon = TestBackend.url() + "images/icon_camera2.png"
        val map = hashMapOf("com.android.camera2" to cameraIcon, ownPackage to fixedUrl)
        FileUtils.saveTextFile(app, ThemeHelper.iconMapFileName, Store.getGson().toJson(map))

        val activity = Robolectric.buildActivity(IconChangerActivity::class.java).setup().get()
        // Waits for both apps before reading the adapter's data, because the list is filled
        // asynchronously.
        idleUntil { activity.iconChangerAdapter.data.size == 2 }
        val apps = activity.iconChangerAdapter.data
        // Apps without an icon in the map come first.
        assertEquals(listOf("com.android.dialer", "com.android.camera2"), apps.map(::packageOf))
        val list = activity.findViewById<RecyclerView>(R.id.rv_icons)
        // Both rows are fetched before the customUrl checks, so each row has been bound at least
        // once.
        row(list, 0)
        row(list, 1)
        // The mapped camera app, sorted second, carries its map URL as customUrl; the unmapped
        // dialer has none.
        assertEquals(cameraIcon, apps[1].customUrl)
        assertNull(apps[0].customUrl)

        // The placeholder aimed at this app is taken out of the saved map.
        Thread.sleep(300) // the map is saved on the common executor
        // The file is read directly so that the check proves the removal was written to disk, not
        // only applied to the in-memory cache.
        val saved = File(app.getDir("saved_objects", 0), ThemeHelper.iconMapFileName).readText()
        assertFalse(saved.contains(ownPackage))
        assertTrue(saved.contains(cameraIcon))

        // Install with no icon picked only says so.
        (row(list, 0).findViewById<View>(R.id.tv_install)).performClick()
        // Idling delivers the toast. The dialer has no customUrl, so no activity may be started.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.select_icon_pack_error), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).peekNextStartedActivity())
    }
}
