/*
 * Lists the device's launcher apps against a theme's icon pack, putting apps that have a usable
 * icon config first, and lets the user swap, install and unlock icons. initView takes the pack
 * from a ThemeDetailActivity host, wires the placeholder animation views and loads the list, while
 * initObserves reacts to three flows: edit requests open a bottom-sheet grid of the pack's icon
 * URLs, install requests store the URL and open the success screen, and reward events unlock one
 * app's icon. updateLockState runs after loading, after a reward unlock and after a gems unlock,
 * and shows or hides the gems bar together with the list's bottom padding.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.icon.fragment

import analytics.Analytics
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import base.GemsBaseFragment
import app.clicks.ClickDispatcher
import com.android.launcher3.AppInfo
import com.android.launcher3.LauncherAppState
import com.android.launcher3.compat.LauncherAppsCompat
import com.android.launcher3.compat.UserManagerCompat
import com.applovin.exoplayer2.callbacks.t
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.app.icon.adapter.IconChangerAdapter
import com.welrovan.themes.wallpapers.ai.icons.app.icon.adapter.ThumbnailSelectAdapter
import com.welrovan.themes.wallpapers.ai.icons.app.theme.ThemeHelper
import com.welrovan.themes.wallpapers.ai.icons.app.theme.activity.ThemeDetailActivity
import com.welrovan.themes.wallpapers.ai.icons.app.theme.model.ThemePackItem
import com.welrovan.themes.wallpapers.ai.icons.common.activity.InstallLauncherSuccessActivity
import com.welrovan.themes.wallpapers.ai.icons.common.ad.viewmodel.RewardViewModel
import com.welrovan.themes.wallpapers.ai.icons.common.dialog.ExpandedBottomSheetDialog
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.common.viewmodel.PlaceholderViewModel
import app.ui.binding.FragmentIconChangerDetailBinding
import app.ui.binding.RecyclerScreenBinding
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import app.icons.detail.DetailClickHandler

class IconChangerDetailFragment : GemsBaseFragment<FragmentIconChangerDetailBinding>() {

    /**
     * Stays null when the host is not a ThemeDetailActivity; then the icon config list is empty,
     * every app lands in the unmatched group, and updateLockState takes its unlocked branch
     * because isLock is null.
     */
    var themePack: ThemePackItem?=null
    /**
     * Kept across edit events so that a second event while the sheet is still showing is ignored
     * by the check in the edit collector.
     */
    var dialog: ExpandedBottomSheetDialog? = null
    private  val viewModel: PlaceholderViewModel by viewModels()
    /**
     * Shared with the reward collector, which reads and resets its editingPosition to find the row
     * being unlocked.
     */
    val iconChangerAdapter: IconChangerAdapter by lazy {
        IconChangerAdapter(source= FRAGMENT_SOURCE)
    }
    val iconListAdapter : ThumbnailSelectAdapter by lazy {
        ThumbnailSelectAdapter()
    }
    val rewardViewModel: RewardViewModel by viewModels()

    override fun inflateBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentIconChangerDetailBinding {
        return  FragmentIconChangerDetailBinding.inflate(inflater)
    }
    override fun initObserves() {
        // Each edit event carries the row position first and that row's current icon URL second.
        viewLifecycleOwner.lifecycleScope.launch {
            iconChangerAdapter.editFlow.collect { it ->
                val position = it.first
                val url = it.second
                // The test is true when no sheet exists yet or the last one is hidden, so only one
                // sheet is open at a time.
                if(dialog?.isShowing != true){
                    val recyclerScreenBinding =
                        RecyclerScreenBinding.inflate(layoutInflater)
                    dialog = ExpandedBottomSheetDialog(requireActivity()).apply {
                        setContentView(recyclerScreenBinding.root)
                    }
                    // Clears the background of the Material sheet container to transparent.
                    dialog?.findViewById<FrameLayout>(com.google.android.material.R.id.container)
                        ?.setBackgroundResource(android.R.color.transparent)
                    iconListAdapter.setOnItemClickListener(DetailClickHandler(this@IconChangerDetailFragment,position))
                    // Collects the pack's icon URLs, skipping empty or null ones and one fixed
                    // URL; the `!!` cannot throw because TextUtils.isEmpty is true for null.
                    val list = ArrayList<String>()
                    themePack?.iconContent?.iconConfigs?.forEach {
                        val icon = it.url
                        if(!TextUtils.isEmpty(icon) && "https://cdn.icons.example/2024-07-24/MW091EzDlF-1721817875.png" != icon){
                            list.add(icon!!)
                        }
                    }
                    // The selection index is looked up in the list after duplicates are removed,
                    // and -1 means nothing is selected.
                    if(!TextUtils.isEmpty(url)){
                        var findedPosition = -1
                        // Example: list [a, b, a, c] with url c gives distinct [a, b, c] and index
                        // 2, which lines up with the deduplicated list passed to setList below;
                        // with the raw list the index would be 3.
                        for ((index, item) in list.distinct().withIndex()) {
                            if(item == url) {
                                findedPosition = index
                                break
                            }
                        }
                        iconListAdapter.selectedPosition = findedPosition
                    }else{
                        iconListAdapter.selectedPosition = -1
                    }
                    iconListAdapter.setList(list.distinct())
                    // Shows the icon choices in four columns.
                    recyclerScreenBinding.recyclerView.layoutManager = GridLayoutManager(requireActivity(), 4)
                    recyclerScreenBinding.recyclerView.adapter = iconListAdapter
                    dialog?.show()
                    dialog?.setOnDismissListener(IconChangerDismissListener(this@IconChangerDetailFragment))

                    Analytics.logEvent("theme_detail_icon_popup")
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Each install event carries a key first, also logged as "type", and an icon URL
            // second; the URL is saved under that key before installIcon runs. The let block skips
            // the event when the fragment has no activity.
            iconChangerAdapter.installFlow.collect{ pair ->
                activity?.let {
                    val params = Bundle()
                    params.putString("name", themePack?.title)
                    params.putString("type", pair.first)
                    Analytics.logEvent("theme_detail_icon_install", params)
                    ThemeHelper.putIconUrl(pair.first, pair.second)
                    ThemeHelper.installIcon(it, pair.first)
                    InstallLauncherSuccessActivity.starter.start(requireActivity(),pair.second, "icon")
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // On a reward, the row at editingPosition is unlocked only if that position is inside
            // 0 until the list size, so the reset value -1 never reaches getItem.
            rewardViewModel.rewardEvents.collect { isRewarded ->
                if (isRewarded) {
                    val editPosition = iconChangerAdapter.editingPosition
                    if (editPosition in 0..<iconChangerAdapter.data.size) {
                        val item = iconChangerAdapter.getItem(editPosition)
                        // The flag key joins the installed prefix, the theme key, "_" and the
                        // package, e.g. key "k" and package "p" give installedPrefix + "k_p".
                        Store.putBoolean(ThemeHelper.installedPrefix + themePack?.iconContent?.key +"_"+ item.componentName?.packageName, true)
                        iconChangerAdapter.editingPosition = -1
                        iconChangerAdapter.notifyItemChanged(editPosition)

                        val params = Bundle()
                        params.putString("name", themePack?.title)
                        Analytics.logEvent("theme_detail_icon_unlock",params)
                        updateLockState(iconChangerAdapter.data)
                        // An exception while showing the toast is swallowed, so the collector
                        // keeps running.
                        try {
                            Toast.makeText(LauncherApplication.getInstance(), R.string.change_app_icon_done, Toast.LENGTH_SHORT).show()
                        } catch (e: Exception) {
                        }
                    }
                }else{
                    // When no reward is granted the edit is cancelled; runCatching absorbs a
                    // failing notifyItemChanged, for example when the position is already -1.
                    val editingPosition = iconChangerAdapter.editingPosition
                    iconChangerAdapter.editingPosition = -1
                    runCatching {
                        iconChangerAdapter.notifyItemChanged(editingPosition)
                    }
                }
            }
        }
        binding.layout.setOnClickListener(ClickDispatcher(this, 5))
    }

    override fun initView(savedInstanceState: Bundle?) {
        if(activity is ThemeDetailActivity) {
            themePack = (activity as ThemeDetailActivity).themePack
        }
        // The placeholder view model gets its views before startAnimation; initData stops the
        // animation once the list is built.
        viewModel.lottieView = binding.lottieContainer.lottieView
        viewModel.imageView = binding.adContainer.imageView
        viewModel.textView = binding.adContainer.textView

        viewModel.startAnimation()
        initData()
    }

    override fun getFragmentSource(): String = FRAGMENT_SOURCE

    private fun initData() {
        binding.recyclerView.adapter = iconChangerAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        iconChangerAdapter.themeName = themePack?.iconContent?.key
        iconChangerAdapter.addChildClickViewIds(R.id.item)
        iconChangerAdapter.setOnItemChildClickListener(t(this, 11))
        val context = requireActivity()
        lifecycleScope.launch {
            // Goes through every user profile and each launchable activity in it; entries without
            // a component name are skipped.
            val userManagerCompat: UserManagerCompat = UserManagerCompat.getInstance(context)
            val launcherAppsCompat: LauncherAppsCompat = LauncherAppsCompat.getInstance(context)
            val mMatchedList = ArrayList<AppInfo>()
            val mUnMatchedList = ArrayList<AppInfo>()
            val profiles = userManagerCompat.userProfiles
            val iconConfigs = themePack?.iconContent?.iconConfigs ?: emptyList()
            val context = LauncherApplication.getInstance()
            val deferreds = mutableListOf<Deferred<Unit>>()
            for (user in profiles) {
                val apps = launcherAppsCompat.getActivityList(null, user)
                for (launcherInfo in apps) {
                    if (launcherInfo.componentName == null) {
                        continue
                    }
                    val pn: String? = launcherInfo.componentName.packageName
                    val appInfo = AppInfo(context, launcherInfo, user)
                    val app = LauncherAppState.getInstance(context)
                    // The title is cleared here and filled, along with the icon, by
                    // getTitleAndIcon on the IO dispatcher; all these jobs run in parallel and are
                    // awaited before anything is shown.
                    appInfo.title = ""
                    deferreds.add(async(Dispatchers.IO) {
                        app.iconCache.getTitleAndIcon(appInfo, launcherInfo, false)
                    })
                    // An app matches on the first config whose target equals its package and whose
                    // URL is non-empty, e.g. targets [p with empty url, p with url u] give u.
                    val matchedIcon = iconConfigs.firstOrNull { it.target == pn && !TextUtils.isEmpty(it.url) }
                    if (matchedIcon != null) {
                        appInfo.customUrl = matchedIcon.url
                        mMatchedList.add(appInfo)
                    } else {
                        appInfo.customUrl = ""
                        mUnMatchedList.add(appInfo)
                    }
                }
            }
            if (deferreds.isNotEmpty()) {
                deferreds.awaitAll()
            }
            // Matched apps come first, then unmatched ones, each group in enumeration order.
            mMatchedList.addAll(mUnMatchedList)
            updateLockState(mMatchedList)
            viewModel.stopAnimation()
            // An empty list leaves the adapter untouched and shows the placeholder views.
            if (mMatchedList.isNotEmpty()) {
                iconChangerAdapter.setList(mMatchedList)
            }else{
                viewModel.showViews()
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onFragmentGemsEnough() {
        try {
            Toast.makeText(LauncherApplication.getInstance(), R.string.change_app_icon_done, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
        }
        ThemeHelper.markIconInstalled(themePack?.iconContent?.key)

        if(iconChangerAdapter.data.isNotEmpty()) {
            updateLockState(iconChangerAdapter.data)
        }

        iconChangerAdapter.applied = true
        iconChangerAdapter.notifyDataSetChanged()

         val params = Bundle()
        params.putString("name", themePack?.title)
        Analytics.logEvent("theme_detail_icon_coins_unlock",params)
    }

    @SuppressLint("SetTextI18n")
    private fun updateLockState(list: MutableList<AppInfo>) {
        val isLock = themePack?.iconContent?.lock?.isLock
        val key = themePack?.iconContent?.key
        val coinCount = themePack?.iconContent?.lock?.coinCount ?: 0
        if(isLock == true) {

            if(!Store.getBoolean(ThemeHelper.installedAppPrefix + key, false)){
                var allInstall = true
                list.forEach {
                    val isInstallIcon = ThemeHelper.isIconInstalled(key, it.componentName?.packageName)
                    if(!isInstallIcon) {
                        allInstall = false
                    }
                }
                if(allInstall) {
                    binding.layout.visibility = View.GONE
                    ThemeHelper.markIconInstalled(key)
                    binding.recyclerView.setPadding(0,0,0,0)
                }else {
                    binding.layout.visibility = View.VISIBLE
                    // The gem price defaults to 0 when the pack has no lock data; 30 gives "30 "
                    // followed by the currency string.
                    binding.textView.text = coinCount.toString() + " " + getString(R.string.gems_currency)
                    iconChangerAdapter.applied = false
                    binding.recyclerView.setPadding(0,0,0, SystemUtils.dpToPxFloat(60).toInt())
                }
            }else{
                iconChangerAdapter.applied = true
                binding.layout.visibility = View.GONE
                binding.recyclerView.setPadding(0,0,0,0)
            }
        }else {
            iconChangerAdapter.applied = true
            binding.layout.visibility = View.GONE
            binding.recyclerView.setPadding(0,0,0,0)
        }
    }

    companion object {
        /**
         * Used both as the adapter's source and as this fragment's reported source.
         */
        private const val FRAGMENT_SOURCE = "theme_detail"
    }
}
