/*
 * Fills a RecyclerView list that mixes app search results with native ad rows, picking a binder by
 * item class: AppInfo goes to SearchBinder and AdItem goes to AdBinder. SearchBinder shows a theme
 * icon URL through Glide or falls back to the app's bitmap, sets the title, and shows a divider on
 * all but the final row. AdBinder resets its row on every bind. For premium users it hides the
 * row. Otherwise it shows an ad held in its field, taken from the "launcherNative" slot cache, or
 * delivered later by a load callback. The held ad is reused across binds until clearAd resets it,
 * which hideAdViews calls whenever the row is hidden.
 */
package com.android.launcher3.allapps.search.adapter

import app.ads.event.AdListenerAdapter
import ads.AdItem
import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.ViewDataBinding
import com.android.launcher3.AppInfo
import com.welrovan.themes.wallpapers.ai.icons.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseBinderAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.binder.BaseItemBinder
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welrovan.themes.wallpapers.ai.icons.app.theme.ThemeHelper
import com.welrovan.themes.wallpapers.ai.icons.common.ad.AdManager
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.isPremium
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ActivityTracker
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import app.ui.binding.AdFrameBinding
import app.ui.binding.ImageTextBinding
import extensions.toGlideModel
import app.ads2.AdConfig
import app.ads2.ValueHolder

class SearchAdapter : BaseBinderAdapter(null) {

    /**
     * Binders are keyed by item class, so an entry of any other class has no binder registered
     * here.
     */
    init {
        addItemBinder(AppInfo::class.java, SearchBinder())
        addItemBinder(AdItem::class.java, AdBinder())
    }

    /**
     * Declared inner so convert can read the enclosing adapter's item count for the divider check.
     */
    inner class SearchBinder : BaseItemBinder<AppInfo, BaseViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val inflate =
                LayoutInflater.from(parent.context).inflate(R.layout.item_search, parent, false)
            // convert casts this holder back and reads its binding as ImageTextBinding, so the
            // item_search layout must produce that binding type.
            return BaseDataBindingHolder<ViewDataBinding>(inflate)
        }

        override fun convert(holder: BaseViewHolder, item: AppInfo) {
            val dataBindingHolder: BaseDataBindingHolder<ViewDataBinding> =
                holder as BaseDataBindingHolder<ViewDataBinding>
            val appInfo: AppInfo = item
            val dataBinding: ImageTextBinding? = dataBindingHolder.dataBinding as ImageTextBinding?
            dataBinding?.let {
                val adapter: BaseQuickAdapter<*, *> = this@SearchAdapter
                val componentName: ComponentName? = appInfo.componentName
                // packageName stays null when the app has no component name, which sends it to the
                // bitmap branch below.
                var packageName: String? = null
                if (componentName != null) {
                    packageName = componentName.getPackageName()
                }
                if (!TextUtils.isEmpty(packageName)) {
                    // A themed URL takes priority over the app's own bitmap, and an empty URL
                    // means the theme gives no icon for this package. The !! holds because isEmpty
                    // returned false, which excludes null.
                    val url = ThemeHelper.getIconUrl(packageName!!)
                    if (TextUtils.isEmpty(url)) {
                        val bitmap: Bitmap? = appInfo.iconBitmap
                        if (bitmap != null) {
                            it.iconView.setImageBitmap(bitmap)
                        }
                    } else {
                        Glide.with(it.iconView.context).load(url.toGlideModel())
                            .into(it.iconView)
                    }
                } else {
                    val bitmap: Bitmap? = appInfo.iconBitmap
                    if (bitmap != null) {
                        it.iconView.setImageBitmap(bitmap)
                    }
                }
                it.titleView.setText(appInfo.title)
                // The count covers every item, ad rows included; for example, with 5 items only
                // the holder at position 4 hides its divider.
                val isLast: Boolean =
                    dataBindingHolder.bindingAdapterPosition == adapter.getItemCount() - 1
                if (isLast) {
                    it.dividerView.setVisibility(View.GONE)
                } else {
                    it.dividerView.setVisibility(View.VISIBLE)
                }
            }
        }
    }

    inner class AdBinder : BaseItemBinder<AdItem, BaseViewHolder>() {
        /**
         * Ad shared by every row this binder binds; it is set from the slot cache or a finished
         * load and cleared only by clearAd.
         */
        var mNativeAD: ValueHolder<*>? = null
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val inflate = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_search_ad, parent, false)
            return BaseDataBindingHolder<ViewDataBinding>(inflate)
        }

        override fun convert(holder: BaseViewHolder, data: AdItem) {
            val dataBindingHolder: BaseDataBindingHolder<ViewDataBinding> =
                holder as BaseDataBindingHolder<ViewDataBinding>
            data as AdItem
            var dataBinding: AdFrameBinding? = dataBindingHolder.dataBinding as AdFrameBinding?
            // 一次性处理所有公共布局设置
            dataBinding?.let {
                // A recycled row is first returned to a default state: no padding, title visible,
                // ad container emptied and hidden. The steps below then either show an ad or hide
                // the whole row.
                it.frameLayout.setPadding(0, 0, 0, 0)
                it.frameLayout.visibility = View.VISIBLE
                it.titleView.visibility = View.VISIBLE
                it.adLayout.visibility = View.GONE
                it.adLayout.removeAllViews()
                // 检查是否为付费用户
                if (isPremium()) {
                    // 付费用户，隐藏所有广告相关的View
                    hideAdViews(it)
                    return
                }
                // Lookup order is the held ad, then the slot cache, then a fresh load; the first
                // two fill the row during this bind.
                val ad = mNativeAD
                if (ad != null) {
                    // 直接展示缓存的广告
                    onNativeAdLoaded(ad, it)
                } else {
                    // 尝试获取已缓存的广告
                    val cachedAd = AdManager.getSlotAd("launcherNative")
                    if (cachedAd != null) {
                        // 找到缓存的广告，直接使用
                        mNativeAD = cachedAd
                        onNativeAdLoaded(cachedAd, it)
                    } else {
                        // Loading needs a Context, so the first activity known to ActivityTracker
                        // is preferred over the ad container's own context.
                        var context: Context? = ActivityTracker.getFirstActivity()
                        context = context ?: it.adLayout.getContext()
                        context?.let { ctx ->
                            // 创建广告加载监听器
                            val callback = object : AdListenerAdapter() {
                                override fun onAdLoaded(unitId: String) {
                                    // 再次尝试获取广告
                                    val nativeAd = AdManager.getSlotAd("launcherNative")
                                    if (nativeAd != null) {
                                        mNativeAD = nativeAd
                                        onNativeAdLoaded(nativeAd, it)
                                    } else {
                                        hideAdViews(it)
                                    }
                                }

                                override fun onAdFailedToLoad(unitId: String) {
                                    hideAdViews(it)
                                }
                            }
                            // Premium state is checked again just before loading, and a premium
                            // user goes down the failure path, which hides the row. Because let is
                            // inline, the return leaves convert.
                            if (isPremium()) {
                                callback.onAdFailedToLoad("launcherNative")
                                return
                            }
                            // If ensureSdk or its eventTracker is null, no load starts and the row
                            // keeps its reset state with the title showing.
                            AdManager.ensureSdk()?.eventTracker
                                ?.let { adTracker ->
                                    adTracker.loadNativeAd(ctx, "launcherNative", callback, "left_top")
                                }
                        }
                    }
                }
            }
        }


         /**
          * Both configurations use the same layout and view IDs and differ only in their type
          * string; they are passed together as the list given to showNativeAd.
          */
         fun onNativeAdLoaded(ad: ValueHolder<*>, binding: AdFrameBinding) {
            // 为每个AdConfig分别构建独立的Builder实例，避免复用同一个Builder
            val config = AdConfig(AdConfig.AdConfigBuilder2(R.layout.layout_applovin_native_ad).apply {
                type = "admob"
                width = R.id.ad_headline
                height = R.id.ad_body
                minLevel = R.id.ad_button
                timeout = R.id.ad_icon
                maxLevel = R.id.ad_media
            })
            val config2 = AdConfig(AdConfig.AdConfigBuilder2(R.layout.layout_applovin_native_ad).apply {
                type = "applovin"
                width = R.id.ad_headline
                height = R.id.ad_body
                minLevel = R.id.ad_button
                timeout = R.id.ad_icon
                maxLevel = R.id.ad_media
            })
            val configs = arrayListOf(config, config2)
            try {
                // 显示广告，binding.adLayout 作为容器
                AdManager.ensureSdk()?.eventTracker?.let {
                    it.showNativeAd(binding.adLayout.context, ad, binding.adLayout, configs)
                }
                // The lookup relies on showNativeAd having inflated the native layout into
                // adLayout. If the view is missing or is not an AppCompatButton, the cast throws,
                // and the catch leaves the reset state from convert, with the title showing and
                // the container hidden.
                val goButton = binding.adLayout.findViewById<View>(R.id.ad_button) as AppCompatButton
                goButton.setText("GO")
                // 显示广告布局
                binding.titleView.visibility = View.GONE
                binding.adLayout.visibility = View.VISIBLE
            } catch (e: Exception) {
                // 保持隐藏状态
            }
        }

        override fun onViewAttachedToWindow(holder: BaseViewHolder) {
            val dataBindingHolder: BaseDataBindingHolder<ViewDataBinding> = holder as BaseDataBindingHolder<ViewDataBinding>
            var dataBinding: AdFrameBinding? = dataBindingHolder.dataBinding as AdFrameBinding?
            dataBinding?.let { binding ->
                binding.adLayout.setOnClickCallback {
                    binding.getRoot()
                        .setTag(R.id.item_click_tag, null)
                }
            }
        }

        fun clearAd() {
            // reset may throw; runCatching absorbs that so the field is still nulled on the next
            // line.
            runCatching { mNativeAD?.reset() }
            mNativeAD = null
        }
        
        /**
         * 隐藏广告相关的View
         * @param binding 广告项的绑定
         */
        private fun hideAdViews(binding: AdFrameBinding) {
            // Dropping the held ad makes the next bind go back to the slot cache or a new load.
            clearAd()
            binding.adLayout.removeAllViews()
            // A 6dp top padding is set even though the frame is then hidden; convert sets the
            // padding back to zero on the next bind.
            binding.frameLayout.setPadding(0, SystemUtils.dpToPxFloat(6).toInt(), 0, 0)
            binding.titleView.visibility = View.GONE
            binding.adLayout.visibility = View.GONE
            binding.frameLayout.visibility = View.GONE // 隐藏整个布局
        }
    }
}
