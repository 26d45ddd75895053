/*
 * Shows one theme pack in four swipeable tabs (theme, wallpaper, icons, widgets), each backed by
 * its own fragment in a ViewPager. The pack arrives through the companion's replaying shared flow
 * rather than the intent, so a caller emits the pack and then calls start; the intent only carries
 * a source tag. During setup the screen also animates the gems balance, sizes a native ad slot
 * through setAdLayout, and restyles the tab strip on every page change. Activity and permission
 * results go to the theme fragment when the first page is showing, and back press may show an
 * interstitial before finishing.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.theme.activity

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager

import app.base.BaseActivity
import analytics.Analytics
import app.ui.binding.TabPagerBinding

import com.google.android.material.tabs.TabLayout
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.app.icon.fragment.IconChangerDetailFragment
import com.welrovan.themes.wallpapers.ai.icons.app.theme.fragment.ThemeDetailFragment
import com.welrovan.themes.wallpapers.ai.icons.app.theme.model.ThemePackItem
import com.welrovan.themes.wallpapers.ai.icons.app.vip.VipActivity
import com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.fragment.WallpaperDetailFragment
import com.welrovan.themes.wallpapers.ai.icons.common.push.PushHelper
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.isPremium
import com.welrovan.themes.wallpapers.ai.icons.common.utils.InterStitialAdHelper
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.common.utils.TabLayoutStyler
import com.welrovan.themes.wallpapers.ai.icons.common.viewmodel.AutoRefreshNativeAdViewModel
import com.welrovan.themes.wallpapers.ai.icons.common.widget.TabPagerAdapter

import java.util.ArrayList

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

import repository.GemsRepository

import com.welrovan.themes.wallpapers.ai.icons.R

import unnamed.WidgetDetailFragment

class ThemeDetailActivity : BaseActivity<TabPagerBinding>() {
    /**
     * Set only by collecting eventFlow; when it is still null after that collector starts,
     * initViews finishes the activity.
     */
    var themePack: ThemePackItem? = null
    private var themeFragment: ThemeDetailFragment? = null
    private var wallpaperFragment: WallpaperDetailFragment? = null
    private var iconFragment: IconChangerDetailFragment? = null
    private var widgetFragment: WidgetDetailFragment? = null
    private val viewModel: AutoRefreshNativeAdViewModel by viewModels()
    /**
     * Analytics and ad tag read from the intent; "preview" is what start puts in, and
     * onBackPressed uses it to pick the interstitial config.
     */
    private var source = "home_list"
    /**
     * Filled in tab order theme, wallpaper, icons, widgets, matching titleList so that page
     * indexes line up with tab titles and with the positions onTabChanged tests.
     */
    private val fragments = ArrayList<Fragment>()

    private val balanceData: LiveData<Int> = GemsRepository.getInstance().getGemsBalance()

    override fun useEdgeToEdgeLayout() = true

    override fun initListeners() {
        binding.pageHeader.contentFrame.setOnClickListener {
            onBackPressed()
        }
        binding.pageHeader.contentImage.setOnClickListener {
            jumpSubscribe("theme_detail")
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        binding.root.findViewById<View>(R.id.actionEnter)?.setOnClickListener {
            jumpSubscribe("colors_item_${themePack!!.title}")
        }

        binding.root.findViewById<TextView>(R.id.currencyText)?.also {
            // If the LiveData has no value yet this writes "null", which makes the first observed
            // update fall into the catch below.
            it.text = balanceData.value.toString()

            balanceData.observe(this) { newBalance ->
                try {
                    // Counts from the number now displayed to the new balance, e.g. 120 to 150;
                    // text that is not an integer, such as "null", throws here and the value is
                    // written directly instead.
                    val animator = ValueAnimator.ofInt(it.text.toString().toInt(), newBalance)
                    animator.addUpdateListener { animation -> it.text = animation.animatedValue.toString() }

                    animator.start()
                } catch (e: Exception) {
                    it.text = newBalance.toString()
                }
            }
        }

        // 如果是从后台恢复的，则不重置fragment
        savedInstanceState?.let {
            // After a restore the fragment manager already holds the old fragments, so they are
            // looked up by class-name tag and reused below instead of adding duplicates.
            themeFragment = supportFragmentManager.findFragmentByTag(ThemeDetailFragment::class.java.name) as ThemeDetailFragment?
            wallpaperFragment = supportFragmentManager.findFragmentByTag(WallpaperDetailFragment::class.java.name) as WallpaperDetailFragment?
            iconFragment = supportFragmentManager.findFragmentByTag(IconChangerDetailFragment::class.java.name) as IconChangerDetailFragment?
            widgetFragment = supportFragmentManager.findFragmentByTag(WidgetDetailFragment::class.java.name) as WidgetDetailFragment?
        }

        // The flow replays its last emitted pack to this collector; the null check at the next
        // step depends on that pack having been delivered already.
        lifecycleScope.launch {
            eventFlow.collect { pack ->
                themePack = pack
            }
        }
        source = intent.getStringExtra("source") ?: "home_list"
        if (themePack == null) {
            finish()
        } else {
            fragments.add(themeFragment ?: ThemeDetailFragment().apply {
                arguments = Bundle().apply { putString("source", source) }
            }.also { themeFragment = it })
            // Unlike the other tabs, the wallpaper fragment always gets "theme_detail" as its
            // source rather than the activity's source.
            fragments.add(wallpaperFragment ?: WallpaperDetailFragment().apply {
                arguments = Bundle().apply { putString("source", "theme_detail") }
            }.also { wallpaperFragment = it })
            fragments.add(iconFragment ?: IconChangerDetailFragment().apply {
                arguments = Bundle().apply { putString("source", source) }
            }.also { iconFragment = it })
            fragments.add(widgetFragment ?: WidgetDetailFragment().apply {
                arguments = Bundle().apply { putString("source", source) }
            }.also { widgetFragment = it })
        }

        // Sets up the ad slot before any ad loads: expanded with its title for free users,
        // collapsed for premium users.
        setAdLayout(!isPremium(), true)
        // Closing the ad stops further loads and hides the ad title, leaving the slot in place.
        binding.adLayout.setOnClickCallback {
            viewModel.cancelLoadAd()
            binding.title.visibility = View.GONE
        }

        // Any non-null load state hides the title; a true second value removes the ad views and
        // collapses the slot.
        viewModel.loadStateData.observe(this) { pair ->
            if (pair == null) return@observe
            binding.title.visibility = View.GONE
            if (pair.second) {
                viewModel.removeAdViews(binding.adLayout)
                setAdLayout(false, true)
            }
        }

        if (isPremium()) {
            viewModel.removeAdViews(binding.adLayout)
            setAdLayout(false, true)
        } else {
            // An ad is requested only when the slot has no children yet, so a slot that is already
            // filled is not loaded a second time.
            if (binding.adLayout.childCount == 0) {
                val isEmpty = binding.adLayout.childCount == 0
                if (!isPremium()) {
                    setAdLayout(true, isEmpty)
                    viewModel.loadAd("detailNative", binding.adLayout, R.layout.layout_native_advanced_with_close, "DOWNLOAD")
                }
            }
        }

        val titleList = ArrayList<String>()
        titleList.add(getString(R.string.theme))
        titleList.add(getString(R.string.wallpaper))
        titleList.add(getString(R.string.icons))
        titleList.add(getString(R.string.widgets))
        binding.viewPager.adapter = TabPagerAdapter(supportFragmentManager, fragments, titleList)
        // With four pages, a limit of 3 keeps every tab's fragment alive while swiping.
        binding.viewPager.offscreenPageLimit = 3

        binding.tabLayout.setupWithViewPager(binding.viewPager)
        for (index in 0 until binding.tabLayout.tabCount) {
            binding.tabLayout.getTabAt(index)?.setCustomView(R.layout.item_theme_detail_tab)
        }
        TabLayoutStyler.styleTabs(binding.tabLayout, -1f) { position, textView, customView, isSelected ->
            styleTab(position, textView, customView, isSelected)
        }
        // The pager starts on page 0, so the header state is applied once here; the listener below
        // only fires on later page changes.
        onTabChanged(0)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Restyles every tab, not just the selected one, because the first tab's gradient
                // and icon depend on whether it is selected.
                TabLayoutStyler.styleTabs(binding.tabLayout, -1f) { index, textView, customView, isSelected ->
                    styleTab(index, textView, customView, isSelected)
                }
                onTabChanged(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // 添加Tab切换监听
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
            }
        })
    }

    private fun onTabChanged(position: Int) {
        // Positions 2 and 3 (icons and widgets) show the header image and divider to non-premium
        // users; the theme and wallpaper tabs hide them.
        if (position >= 2 && !isPremium()) {
            binding.image.visibility = View.VISIBLE
            binding.topDivider.visibility = View.VISIBLE
        } else {
            binding.image.visibility = View.GONE
            binding.topDivider.visibility = View.GONE
        }

        // Position 0 maps to an empty name, so opening the theme tab is not logged; position 3
        // logs "theme_detail_widget_enter" with the pack title when known.
        val event = when (position) {
            1 -> "wallpaper"
            2 -> "icon"
            3 -> "widget"
            else -> ""
        }
        if (!TextUtils.isEmpty(event)) {
            Analytics.logEvent(
                "theme_detail_${event}_enter",
                Bundle().apply {
                    themePack?.title?.let {
                        putString("name", it)
                    }
                }
            )
        }
    }

    private fun styleTab(position: Int, textView: TextView, customView: View, isSelected: Boolean) {
        try {
            // Each lookup uses !!, so a custom tab view that lacks one of these ids throws and
            // ends up in the catch, leaving that tab unstyled.
            val cornerView: View = customView.findViewById(R.id.cornerView)!!

            if (position == 0) {
                val newIcon: ImageView = customView.findViewById(R.id.newIcon)!!
                val dotTop: View = customView.findViewById(R.id.dotTop)!!
                val topDivider: View = customView.findViewById(R.id.topDivider)!!

                newIcon.visibility = View.INVISIBLE
                dotTop.visibility = View.INVISIBLE

                val iconResId: Int
                if (!isSelected) {
                    // An unselected first tab draws its text with a horizontal gradient spanning
                    // the view's current width; a width of 0 before layout yields a degenerate
                    // gradient.
                    textView.paint.setShader(
                        LinearGradient(
                            0f,
                            0f,
                            textView.width.toFloat(),
                            0f,
                            Color.parseColor("#FFE5C2DE"),
                            Color.parseColor("#FF98D8FE"),
                            Shader.TileMode.CLAMP
                        )
                    ) // 添加渐变色

                    topDivider.setBackgroundResource(R.drawable.bg_detail_new_press)
                    cornerView.visibility = View.GONE
                    iconResId = R.drawable.bg_detail_new
                } else {
                    // The shader must be cleared, otherwise it keeps overriding the white text
                    // color set below.
                    textView.paint.setShader(null)
                    cornerView.visibility = View.VISIBLE
                    textView.setTextColor(getColor(R.color.white))
                    topDivider.setBackgroundResource(R.drawable.bg_detail_new_corner)
                    iconResId = R.drawable.bg_detail_new_selected
                }

                // 设置文本大小
                textView.setTextSize(16f)

                val icon: Drawable? = getDrawable(iconResId)
                if (null != icon) {
                    // setCompoundDrawables uses the drawable's bounds as given, so they are fixed
                    // here to a 16dp square; without bounds the icon would not show.
                    icon.setBounds(0, 0, SystemUtils.dpToPxFloat(16).toInt(), SystemUtils.dpToPxFloat(16).toInt())
                }

                // 设置drawable的填充
                textView.setCompoundDrawablePadding(8)

                // 设置drawable到TextView中
                textView.setCompoundDrawables(icon, null, null, null)
            } else {
                // Tabs after the first only get a size change and a hidden corner view; their text
                // color is left to the styler.
                textView.setTextSize(14f)
                cornerView.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setAdLayout(isLoading: Boolean, showTitle: Boolean) {
        // The margins change only when the card uses margin layout params; the ratio and
        // visibility changes apply either way.
        val param = binding.ratioCard.layoutParams as? ViewGroup.MarginLayoutParams
        if (isLoading) {
            // Expanded state: 12dp margins on the left, right and bottom, and a 2.8 aspect ratio;
            // the collapsed state sets margins and ratio to 0.
            val margins = SystemUtils.dpToPxFloat(12).toInt()
            param?.setMargins(margins, 0, margins, margins)
            if (showTitle) {
                binding.title.visibility = View.VISIBLE
            }
            binding.ratioCard.ratio = 2.8f
            binding.adLayout.visibility = View.VISIBLE
        } else {
            param?.setMargins(0, 0, 0, 0)
            binding.title.visibility = View.GONE
            binding.ratioCard.ratio = 0f
            binding.adLayout.visibility = View.GONE
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results are forwarded to the theme fragment only while its page is showing; results
        // arriving on other tabs reach only the default handling.
        if (binding.viewPager.currentItem == 0) {
            themeFragment?.activityResult(requestCode)
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (binding.viewPager.currentItem == 0) {
            themeFragment?.requestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onDestroy() {
        // Clears the shared push fields only when a push is pending, so a later screen does not
        // act on the same push again.
        if (PushHelper.pushPending) {
            PushHelper.pushId = ""
            PushHelper.pushType = ""
            PushHelper.pushTarget = ""
            PushHelper.pendingIndex = -1
            PushHelper.pushPending = false
        }

        super.onDestroy()
    }

    override fun onBackPressed() {
        // Ad state is reset before deciding which interstitial may show, and the activity finishes
        // whether or not one is shown.
        LauncherApplication.getInstance().resetAdState()
        if (source == "preview") {
            InterStitialAdHelper.maybeShowDetailAd(InterStitialAdHelper.themeBackAdNew.value)
        } else {
            InterStitialAdHelper.maybeShowDetailAd(InterStitialAdHelper.themeBackAd.value)
        }

        finish()
    }

    override fun onResume() {
        super.onResume()
        // 检查订阅状态
        if (isPremium()) {
            viewModel.removeAdViews(binding.adLayout)
            setAdLayout(false, true)
        }
    }

    override fun createBinding() = TabPagerBinding.inflate(layoutInflater)

    private fun jumpSubscribe(source: String) {
        // The source passed here labels where the subscription page was opened from, e.g.
        // "theme_detail" from the header image.
        startActivity(Intent(this, VipActivity::class.java).putExtra("source", source))
    }

    companion object {
        /**
         * Replay of 1 keeps the last emitted pack, so an emit made before the activity starts is
         * still received by its collector.
         */
        val eventFlow = MutableSharedFlow<ThemePackItem>(1)

        /**
         * Callers should emit the pack to eventFlow first, because the activity finishes right
         * away when no pack has been received.
         */
        fun start(context: Activity) {
            Intent(context, ThemeDetailActivity::class.java).apply {
                putExtra("source", "preview")
            }.also {
                context.startActivity(it)
            }
        }
    }
}
