/*
 * Lists every launchable app across the device's user profiles with its icon, lets the user pick a
 * replacement icon from a bottom-sheet grid and install it, and shows a native ad at the bottom
 * for non-premium users. initContent builds the app list off the main thread and hands it to
 * iconChangerAdapter. initObserves collects that adapter's edit and install flows: an edit opens
 * the picker dialog, and an install saves the chosen URL and opens the success screen. The dialog
 * field is shared by the edit collector, the grid click and the dismiss listener, so only one
 * picker is open at a time, while onResume and the ad view model's load state decide whether the
 * bottom ad area is visible.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.icon.activity

import analytics.Analytics
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import base.BaseActivity
import com.android.launcher3.AppInfo
import com.android.launcher3.LauncherAppState
import com.android.launcher3.compat.LauncherAppsCompat
import com.android.launcher3.compat.UserManagerCompat
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.app.icon.adapter.IconChangerAdapter
import com.welrovan.themes.wallpapers.ai.icons.app.icon.adapter.ThumbnailSelectAdapter
import com.welrovan.themes.wallpapers.ai.icons.app.theme.SaveMapTask
import com.welrovan.themes.wallpapers.ai.icons.app.theme.ThemeHelper
import com.welrovan.themes.wallpapers.ai.icons.common.dialog.ExpandedBottomSheetDialog
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.isPremium
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ExecutorHelper
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.common.viewmodel.AutoRefreshNativeAdViewModel
import com.welrovan.themes.wallpapers.ai.icons.common.widget.AdViewLayout
import app.ui.binding.IconChangerBinding
import app.ui.binding.RecyclerScreenBinding
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IconChangerActivity : BaseActivity<IconChangerBinding>() {
    private val viewModel: AutoRefreshNativeAdViewModel by viewModels()
    /**
     * True until onResume first requests an ad; after that, a new request is made only when the ad
     * container has no children.
     */
    private var adPending = true
    val iconChangerAdapter by lazy { IconChangerAdapter("icon_changer") }
    val iconListAdapter by lazy { ThumbnailSelectAdapter() }
    /**
     * The picker that is currently open, or null. It is reset to null when an icon is picked or
     * the sheet is dismissed, so the next edit event can open a new one.
     */
    var dialog: ExpandedBottomSheetDialog? = null
    /**
     * Looks up each required child in a fixed order and only builds the binding when all seven are
     * found; id always holds the lookup being tried, so a failure reports the view that was
     * missing.
     */
    override fun inflateBinding(): IconChangerBinding {
        val view = layoutInflater.inflate(R.layout.activity_icon_changer, null, false)
        var id = R.id.ad_background
        val adBackground = ViewBindings.findChildViewById<View>(view, id)
        if (adBackground != null) {
            id = R.id.ad_container
            val adContainer = ViewBindings.findChildViewById<AdViewLayout>(view, id)
            if (adContainer != null) {
                id = R.id.ad_title
                val bottomAdTitle = ViewBindings.findChildViewById<TextView>(view, id)
                if (bottomAdTitle != null) {
                    id = R.id.iv_close
                    val closeButton = ViewBindings.findChildViewById<ImageView>(view, id)
                    if (closeButton != null) {
                        id = R.id.rl_bottom_ad
                        val bottomAdContainer = ViewBindings.findChildViewById<RelativeLayout>(view, id)
                        if (bottomAdContainer != null) {
                            id = R.id.rv_icons
                            val iconRecyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id)
                            if (iconRecyclerView != null) {
                                id = R.id.view_bottom
                                val bottomView = ViewBindings.findChildViewById<View>(view, id)
                                if (bottomView != null) {
                                    return IconChangerBinding(
                                        view as RelativeLayout,
                                        adBackground,
                                        adContainer,
                                        bottomAdTitle,
                                        closeButton,
                                        bottomAdContainer,
                                        iconRecyclerView,
                                        bottomView
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // At this point id is the first view that was not found, because each successful lookup
        // moves id on to the next one before the final return.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initObserves() {
        binding.closeButton.setOnClickListener { finish() }
        lifecycleScope.launch {
            // Each edit event carries an app id and that app's current icon URL, which may be
            // empty; events that arrive while a picker is showing are dropped.
            iconChangerAdapter.editFlow.collect { (id, iconUrl) ->
                dialog?.let { d ->
                    if (d.isShowing) {
                        return@collect
                    }

                }
                val bi = RecyclerScreenBinding.inflate(layoutInflater)
                dialog = ExpandedBottomSheetDialog(this@IconChangerActivity)
                dialog?.setContentView(bi.root)
                // Clears the sheet container's background so only the inflated layout's own
                // background shows.
                dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.setBackgroundResource(
                    android.R.color.transparent
                )
                // The listener is replaced on every edit event, so a pick assigns the chosen URL
                // to the id from the latest event and then closes the picker.
                iconListAdapter.setOnItemClickListener { _, _, position ->
                    iconChangerAdapter.setUrl(iconListAdapter.getItem(position), id)
                    dialog?.dismiss()
                    dialog = null
                }
                // The icon list loads in its own coroutine, so the dialog shows at once and the
                // grid fills in when the IO call returns.
                lifecycleScope.launch {
                    val iconList = withContext(Dispatchers.IO) {
                        ThemeHelper.getIconList()
                    }
                    // Removes only the first occurrence of one fixed URL so it is not offered as a
                    // choice; any later copies are removed by the de-duplication below.
                    iconList.listIterator().apply {
                        while (hasNext()) {
                            val s = next()
                            if ("https://cdn.icons.example/2024-07-24/MW091EzDlF-1721817875.png" == s) {
                                remove()
                                break
                            }
                        }
                    }
                    if (!iconUrl.isNullOrEmpty()) {
                        // The index is taken from the de-duplicated set, which is the same order
                        // as the list passed to setList, so the position matches the grid. For
                        // example, [a, b, a, c] with current URL c becomes [a, b, c] and gives
                        // index 2; a URL that is not present gives -1.
                        val position = iconList.toSet().indexOfFirst { it == iconUrl }
                        iconListAdapter.selectedPosition = position
                    } else {
                        iconListAdapter.selectedPosition = -1
                    }
                    iconListAdapter.setList(iconList.toSet().toMutableList())
                    // The picker grid has four columns.
                    bi.recyclerView.layoutManager = GridLayoutManager(this@IconChangerActivity, 4)
                    bi.recyclerView.adapter = iconListAdapter
                }
                dialog?.show()
                dialog?.setOnDismissListener {
                    dialog = null
                }
                Analytics.logEvent("edit_icon_popup")
            }
        }
        lifecycleScope.launch {
            // installIcon is given only the id, so the URL is stored under that id before it is
            // called; the success screen opens after both calls return.
            iconChangerAdapter.installFlow.collect { (id, url) ->
                Analytics.logEvent("edit_icon_install", Bundle().apply {
                    putString("name", Store.getString("theme_name", false))
                    putString("type", id)
                })
                ThemeHelper.putIconUrl(id, url)
                ThemeHelper.installIcon(this@IconChangerActivity, id)
                startActivity(
                    Intent(this@IconChangerActivity, EditIconSuccessActivity::class.java).apply {
                        putExtra("source", "icon_changer")
                    }
                )
            }
        }
    }

    override fun initContent(bundle: Bundle?) {
        // Falls back to "icon_pop" when the launching intent has no source extra.
        val extra = intent?.getStringExtra("source") ?: "icon_pop"
        Analytics.logEvent("edit_icon_enter", Bundle().apply {
            putString("source", extra)
        })
        // A click on the ad container returns RESULT_OK to the caller and closes this screen.
        binding.adContainer.setOnClickCallback {
            setResult(RESULT_OK)
            finish()
        }
        // A null state is ignored. Any other state hides the ad title, and a true second value
        // hides the whole bottom ad area through showAdContainer(show = false).
        viewModel.loadStateData.observe(this) { loadStateData ->
            if (loadStateData == null) {
                return@observe
            }
            binding.bottomAdTitle.visibility = View.GONE
            val show = loadStateData.second
            if (show) {
                showAdContainer(show = false, first = true)
            }
        }
        binding.iconRecyclerView.apply {
            adapter = iconChangerAdapter
            layoutManager = LinearLayoutManager(this@IconChangerActivity)
        }
        lifecycleScope.launch {
            val userManagerCompat = UserManagerCompat.getInstance(this@IconChangerActivity)
            val appsCompat = LauncherAppsCompat.getInstance(this@IconChangerActivity)
            val defaultIcons = mutableListOf<AppInfo>()
            val allProfiles = userManagerCompat.userProfiles
            val customIcons = mutableListOf<AppInfo>()
            // Saved icon map keyed by package name; an app whose entry is non-empty counts as
            // customised.
            val uri = ThemeHelper.getIconMap()
            val instance = LauncherApplication.getInstance()
            val deferred = mutableListOf<Deferred<Unit>>()
            // If this app's own package is mapped to the fixed URL, that entry is removed from the
            // map returned by a second getIconMap call, and that map is saved on the common
            // executor.
            if ("https://cdn.icons.example/2024-07-24/MW091EzDlF-1721817875.png" == uri["com.welrovan.themes.wallpapers.ai.icons"]) {
                val savedMap = ThemeHelper.getIconMap()
                savedMap.remove("com.welrovan.themes.wallpapers.ai.icons")
                ExecutorHelper.getCommonExecutor().execute(
                    SaveMapTask(savedMap, ThemeHelper.iconMapFileName)
                )
            }
            // Each activity in each profile becomes an AppInfo unless it has no component name.
            // Its title is blanked and then filled, together with its icon, by an icon-cache
            // lookup on IO.
            for (userHandle in allProfiles) {
                val activityList = appsCompat.getActivityList(null, userHandle)
                activityList.forEach {
                    if (it.componentName == null) {
                        return@forEach
                    }
                    val packageName = it.componentName.packageName
                    val path = uri[packageName]
                    val appInfo = AppInfo(instance, it, userHandle)
                    val appState = LauncherAppState.getInstance(instance)
                    appInfo.title = ""
                    // These async jobs are children of this coroutine. awaitAll below waits for
                    // all of them, so the adapter never receives entries whose title or icon has
                    // not loaded yet.
                    deferred.add(async(Dispatchers.IO) {
                        appState.iconCache.getTitleAndIcon(appInfo, it, false)
                    })
                    if (path.isNullOrEmpty()) {
                        defaultIcons.add(appInfo)
                    } else {
                        customIcons.add(appInfo)
                    }
                }
            }
            if (deferred.isNotEmpty()) {
                deferred.awaitAll()
            }
            // Apps with the default icon come first and customised ones follow, each group in
            // discovery order. For example, A default, B custom and C default give A, C, B.
            defaultIcons.addAll(customIcons)
            // When no activities were found, the adapter keeps whatever list it already had.
            if (defaultIcons.isNotEmpty()) {
                iconChangerAdapter.setList(defaultIcons)
            }
        }
    }

    /**
     * When show is false, only the outer container is hidden. When show is true, first decides
     * whether the title is made visible too.
     */
    fun showAdContainer(show: Boolean, first: Boolean) {
        if (show) {
            binding.bottomAdContainer.visibility = View.VISIBLE
            if (first) {
                binding.bottomAdTitle.visibility = View.VISIBLE
            }
            binding.adContainer.visibility = View.VISIBLE
        } else {
            binding.bottomAdContainer.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // isPremium returns a nullable value. When it is null, neither branch loads an ad and
        // adPending stays true, so the next onResume tries again.
        if (isPremium() == true) {
            viewModel.removeAdViews(binding.adContainer)
            binding.bottomAdContainer.visibility = View.GONE
        } else {
            // An ad is requested on the first resume, or later whenever the container is empty.
            // For example, a second resume with one ad child already attached does nothing.
            if (adPending || binding.adContainer.childCount == 0) {
                val empty = binding.adContainer.childCount == 0
                if (isPremium() == false) {
                    showAdContainer(show = true, first = empty)
                    viewModel.loadAd(
                        "launcherNative",
                        binding.adContainer,
                        R.layout.app_lovin_large_native_view
                    )
                    adPending = false
                }
            }
        }
    }

    override fun isNavigationEnabled(): Boolean {
        return false
    }
}
