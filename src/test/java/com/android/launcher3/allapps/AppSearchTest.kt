package com.android.launcher3.allapps

import android.content.ComponentName
import android.os.Looper
import android.os.Process
import com.android.launcher3.AppInfo
import com.android.launcher3.Launcher
import com.android.launcher3.allapps.search.DefaultAppSearchAlgorithm
import com.android.launcher3.allapps.search.SearchBarController
import com.android.launcher3.util.ComponentKey
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** App search (job 23): typed text filters the installed apps by the words of their labels. */
@RunWith(RobolectricTestRunner::class)
class AppSearchTest {

    private fun app(label: String) = AppInfo().apply {
        title = label
        componentName = ComponentName("pkg.${label.replace(" ", "").lowercase()}", "Main")
        user = Process.myUserHandle()
    }

    private fun search(launcher: Launcher, appsList: SearchAppsList, query: String): List<String> {
        var result: ArrayList<ComponentKey>? = null
        DefaultAppSearchAlgorithm(launcher, appsList.apps)
            .doSearch(query, object : SearchBarController.Callbacks {
                override fun onSearchResult(query: String, apps: ArrayList<ComponentKey>) {
                    result = apps
                }

                override fun clearSearchResult() {}
            })
        shadowOf(Looper.getMainLooper()).idle()
        appsList.setOrderedFilter(result)
        return appsList.filtersAppInfos.map { it.title.toString() }
    }

    @Test
    fun queryMatchesWordStartsOfLabelsIgnoringCaseInNameOrder() {
        val launcher = Robolectric.buildActivity(Launcher::class.java).get()
        val appsList = SearchAppsList(launcher)
        appsList.setApps(listOf(app("Maps"), app("Gmail"), app("Camera"), app("Google Maps"), app("PhotoMaker"), app("mail")))

        assertEquals(listOf("Google Maps", "mail", "Maps", "PhotoMaker"), search(launcher, appsList, "ma"))
        assertEquals(listOf("mail"), search(launcher, appsList, "MAIL"))
        assertEquals(emptyList<String>(), search(launcher, appsList, "xyz"))
    }
}
