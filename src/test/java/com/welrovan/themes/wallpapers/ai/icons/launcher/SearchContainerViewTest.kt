/*
 * Drives app search on the launcher's all-apps view. Four AppInfo entries are bound and "ma" is
 * typed into the search field. The result adapter must then hold an AdItem first, followed by
 * Google Maps and Maps, but not Gmail, even though "ma" sits inside that label. Tapping a result
 * row starts the launch intent of its app.
 */
package com.welrovan.themes.wallpapers.ai.icons.launcher

import android.content.ComponentName
import android.os.Looper
import android.widget.EditText
import ads.AdItem
import androidx.recyclerview.widget.RecyclerView
import com.android.launcher3.AppInfo
import com.android.launcher3.allapps.search.adapter.SearchAdapter
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.common.activity.LauncherActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** App search on the home screen: typed letters list the matching installed apps; a tap starts one. */
@RunWith(RobolectricTestRunner::class)
class SearchContainerViewTest {

    /**
     * Gives each AppInfo a launch intent for pkg/pkg.Main, so a tap has a component to start; for
     * example, "app.maps" gives app.maps.Main.
     */
    private fun app(label: String, pkg: String) = AppInfo().apply {
        title = label
        componentName = ComponentName(pkg, "$pkg.Main")
        intent = AppInfo.makeLaunchIntent(componentName)
    }

    @Test
    fun typingTwoLettersListsTheMatchingAppsAndATapStartsOne() {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        // Camera does not contain "ma" and Gmail contains it only mid-word; only Maps and Google
        // Maps are expected.
        launcher.bindAllApplications(arrayListOf(app("Maps", "app.maps"), app("Gmail", "app.gmail"), app("Camera", "app.camera"), app("Google Maps", "app.gmaps")))
        launcher.showAppsView()

        launcher.findViewById<EditText>(R.id.search_input).setText("ma")
        // Search results reach the adapter through main-looper work, which is drained here before
        // the adapter is read.
        shadowOf(Looper.getMainLooper()).idle()

        val adapter = launcher.findViewById<RecyclerView>(R.id.rv_search_results).adapter as SearchAdapter
        assertTrue(adapter.data[0] is AdItem)
        // Index 0 is the ad, so app rows start at index 1.
        assertEquals(listOf("Google Maps", "Maps"), adapter.data.drop(1).map { (it as AppInfo).title.toString() })

        // Position 2 comes after the ad (0) and Google Maps (1), so the tap must start app.maps.
        adapter.getOnItemClickListener()!!.onItemClick(adapter, launcher.window.decorView, 2)
        assertEquals(ComponentName("app.maps", "app.maps.Main"), shadowOf(launcher).nextStartedActivity.component)
    }
}
