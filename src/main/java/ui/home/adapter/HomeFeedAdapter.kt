/*
 * Builds the feed list for the home screen or the launcher, choosing which item binders render
 * news sections, native ads and top-news entries from the source string passed to the constructor.
 * Each binder is registered against an item class, so the base adapter sends every list element to
 * the binder for its runtime class. Both ad binders keep a map from list position to a fetched ad.
 * They reuse that ad when the same position is bound again, and collapse the card when no ad is
 * available or the user is premium. The news binders fill their text and image only from the first
 * entry of a section's list.
 */
package ui.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import app.ads2.AdConfig
import app.ads2.ValueHolder
import ads.AdItem
import app.ui.binding.AdViewLayoutBinding
import app.ui.binding.LayoutDataBinding
import app.ui.binding.ShadowAdBaseBinding
import app.ui.binding.TaboolaLauncherBinding
import app.ui.binding.TaboolaNewsBinding
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseBinderAdapter
import com.chad.library.adapter.base.binder.BaseItemBinder
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.common.ad.AdManager
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.isPremium
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ActivityTracker
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.common.widget.RoundedCornerTransform
import com.welrovan.themes.wallpapers.ai.icons.taboola.TaboolaHelper
import com.welrovan.themes.wallpapers.ai.icons.taboola.model.TaboolaPlacementSection
import com.welrovan.themes.wallpapers.ai.icons.taboola.model.TaboolaTopNews
import com.lihang.ShadowLayout
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * Starts with no data (null list). Implementing LoadMoreModule opts the adapter into the library's
 * load-more support, so paging is driven by that module, not by this class.
 */
class HomeFeedAdapter(source: String) : BaseBinderAdapter(null), LoadMoreModule {

    init {
        // Only the exact string "home" selects the home binders. Any other value, including an
        // empty string, gets the launcher binders and registers no binder for TaboolaTopNews.
        if (source == "home") {
            addItemBinder(TaboolaPlacementSection::class.java, TaboolaNewsBinder())
            addItemBinder(AdItem::class.java, HomeAdBinder())
            addItemBinder(TaboolaTopNews::class.java, TaboolaTopNewsBinder())
        } else {
            addItemBinder(TaboolaPlacementSection::class.java, TaboolaLauncherBinder())
            addItemBinder(AdItem::class.java, LauncherAdBinder())
        }
    }

    /**
     * Renders an AdItem as a native ad inside a ShadowLayout card and hides that card whenever
     * there is nothing to show.
     */
    inner class HomeAdBinder : BaseItemBinder<Any, BaseViewHolder>() {
        /**
         * Keyed by the holder's layoutPosition at bind time. An entry is added only when a newly
         * fetched ad is non-null, and removed only by releaseAd with releaseValHold true. Example:
         * position 4 fetches an ad once, and every later bind of position 4 reuses it until a
         * premium bind drops it.
         */
        val loadedAds = HashMap<Int, ValueHolder<*>?>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            // The view is wrapped in a BaseDataBindingHolder so that convert and
            // onViewAttachedToWindow can cast the holder back and read its dataBinding.
            val view = LayoutInflater.from(parent.context).inflate(2131624271, parent, false)
            return BaseDataBindingHolder<ShadowAdBaseBinding>(view)
        }

        /**
         * Shows the ad in adView with two render configs, then restyles the card. The margins are
         * 2 dp on top, 6 dp at the bottom and 12 dp on each side. The card is made visible only if
         * every step before that line succeeds.
         */
        fun bindAd(
            ad: ValueHolder<*>,
            adView: FrameLayout,
            shadowLayout: ShadowLayout
        ) {
            // The two configs differ only in type, one per ad network name, and both use the same
            // layout and view ids. This lets showNativeAd receive a config for either network.
            val config1 = AdConfig(AdConfig.AdConfigBuilder2(R.layout.shadow_ad_base).apply {
                type = "admob"
                maxLevel = 2131428278
                minLevel = R.id.ad_button
                timeout = R.id.ad_node_key
                width = R.id.btn_text_center
                height = R.id.ad_config_key
            })
            val config2 = AdConfig(AdConfig.AdConfigBuilder2(R.layout.shadow_ad_base).apply {
                type = "applovin"
                maxLevel = 2131428278
                minLevel = R.id.ad_button
                timeout = R.id.ad_node_key
                width = R.id.btn_text_center
                height = R.id.ad_config_key
            })
            val adConfigs = java.util.ArrayList<AdConfig>().apply {
                add(config1)
                add(config2)
            }
            try {
                // If ensureSdk or its eventTracker is null, the safe calls skip showing the ad.
                // Execution still continues to relabel the button, set the margins and make the
                // card visible.
                AdManager.ensureSdk()?.eventTracker?.showNativeAd(adView.context, ad, adView, adConfigs)
                (adView.findViewById<View>(R.id.ad_button) as AppCompatButton).text = "VIEW"

                (shadowLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    // dpToPxFloat results are truncated by toInt. At a density of 2.75, for
                    // example, 2 dp gives 5.5 px, which becomes 5.
                    topMargin = SystemUtils.dpToPxFloat(2).toInt()
                    bottomMargin = SystemUtils.dpToPxFloat(6).toInt()
                    SystemUtils.dpToPxFloat(12).toInt().let {
                        marginStart = it
                        marginEnd = it
                    }
                }.also {
                    // The params are assigned back to the view so that it requests a new layout
                    // with the changed margins.
                    shadowLayout.layoutParams = it
                }
                shadowLayout.visibility = View.VISIBLE
            } catch (e: Exception) { }
        }

        /**
         * Clears the ad slot for a holder. The cached ad for the holder's current position is
         * reset and dropped only when releaseValHold is true. The finally block then strips
         * padding, margins and child views, so a recycled holder never keeps a previous ad's
         * space.
         */
        fun releaseAd(
            adView: FrameLayout?,
            shadowLayout: ShadowLayout?,
            holder: BaseDataBindingHolder<ShadowAdBaseBinding>,
            releaseValHold: Boolean
        ) {
            try {
                if (releaseValHold) {
                    // reset runs before remove so the ad is released while it is still reachable
                    // from the map. Removing the key then makes the next non-premium bind of this
                    // position fetch a fresh ad.
                    loadedAds[holder.layoutPosition]?.reset()
                    loadedAds.remove(holder.layoutPosition)
                }
            } catch (e: Exception) {
            } finally {
                // Always collapse the ad card, whether or not the ad was released
                shadowLayout?.setPadding(0, 0, 0, 0)
                if (shadowLayout != null) {
                    (shadowLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        topMargin = 0
                        bottomMargin = 0
                        marginStart = 0
                        marginEnd = 0
                    }.also { shadowLayout.layoutParams = it }
                }
                adView?.removeAllViews()
                shadowLayout?.visibility = View.GONE
            }
        }

        /**
         * Premium users get the card collapsed and the cached ad dropped. Otherwise a cached ad
         * for the position is rebound. If there is none, a new ad is taken from the
         * "launcherNative" slot, cached and bound. If the slot gives nothing, the card is
         * collapsed with the cache left untouched.
         */
        override fun convert(holder: BaseViewHolder, item: Any) {
            val adHolder = holder as BaseDataBindingHolder<ShadowAdBaseBinding>
            val adItem = item as AdItem

            adHolder.dataBinding?.let { binding ->
                if (isPremium()) {
                    releaseAd(binding.adContainer, binding.shadowLayout, adHolder, true)
                } else {
                    val cachedAd = loadedAds[adHolder.layoutPosition]
                    val adContainer = binding.adContainer
                    val adCardView = binding.shadowLayout

                    if (cachedAd != null) {
                        bindAd(cachedAd, adContainer, adCardView)
                    } else {
                        // getSlotAd can return null. Because only non-null results are stored, a
                        // position with no ad tries again the next time it is bound.
                        val newAd = AdManager.getSlotAd("launcherNative")
                        if (newAd != null) {
                            loadedAds[adHolder.layoutPosition] = newAd
                            bindAd(newAd, adContainer, adCardView)
                        } else {
                            // releaseValHold is false because this path is reached only when the
                            // map held nothing for this position.
                            releaseAd(binding.adContainer, binding.shadowLayout, adHolder, false)
                        }
                    }

                    // Prefers the first tracked activity and falls back to the container's own
                    // context. The placement request runs on every non-premium bind, after the
                    // view has been filled or collapsed.
                    val activity = ActivityTracker.getFirstActivity()
                    val context = activity ?: binding.adContainer.context
                    if (context != null) {
                        AdManager.showPlacementAd(context, "launcherNative", "left_top")
                    }
                }
            }
        }

        override fun onViewAttachedToWindow(holder: BaseViewHolder) {
            val adHolder = holder as BaseDataBindingHolder<ShadowAdBaseBinding>
            val binding = adHolder.dataBinding ?: return
            // A no-op click callback is installed on the container every time the view is
            // attached.
            binding.adContainer.setOnClickCallback { }
        }
    }

    /**
     * Follows the same cache-per-position flow as HomeAdBinder, but there is no shadow card.
     * Margins and visibility are applied to the ad container itself.
     */
    inner class LauncherAdBinder : BaseItemBinder<Any, BaseViewHolder>() {
        val loadedAds = HashMap<Int, ValueHolder<*>?>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ad_view_launcher, parent, false)
            return BaseDataBindingHolder<AdViewLayoutBinding>(view)
        }

        fun bindAd(
            ad: ValueHolder<*>,
            adView: FrameLayout
        ) {
            val config1 = AdConfig(AdConfig.AdConfigBuilder2(2131623988).apply {
                type = "admob"
                maxLevel = 2131428278
                minLevel = R.id.ad_button
                timeout = R.id.ad_node_key
                width = R.id.btn_text_center
                height = R.id.ad_config_key
            })
            val config2 = AdConfig(AdConfig.AdConfigBuilder2(2131623988).apply {
                type = "applovin"
                maxLevel = 2131428278
                minLevel = R.id.ad_button
                timeout = R.id.ad_node_key
                width = R.id.btn_text_center
                height = R.id.ad_config_key
            })
            val adConfigs = java.util.ArrayList<AdConfig>().apply {
                add(config1)
                add(config2)
            }
            try {
                AdManager.ensureSdk()?.eventTracker?.showNativeAd(adView.context, ad, adView, adConfigs)
                (adView.findViewById<View>(R.id.ad_button) as AppCompatButton).text = "VIEW"

                (adView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    // A single 10 dp value is used for the bottom margin and both side margins,
                    // while the top margin stays 0. At a density of 3, for example, that gives 30
                    // px on three sides.
                    SystemUtils.dpToPxFloat(10).toInt().let {
                        topMargin = 0
                        bottomMargin = it
                        marginStart = it
                        marginEnd = it
                    }
                }.also { adView.layoutParams = it }
                adView.visibility = View.VISIBLE
            } catch (e: Exception) { }
        }

        /**
         * Drops the cached ad only when releaseValHold is true. It always zeroes the container's
         * margins, empties it and hides it.
         */
        fun releaseAd(
            adView: FrameLayout?,
            holder: BaseDataBindingHolder<AdViewLayoutBinding>,
            releaseValHold: Boolean
        ) {
            try {
                if (releaseValHold) {
                    loadedAds[holder.layoutPosition]?.reset()
                    loadedAds.remove(holder.layoutPosition)
                }
            } catch (e: Exception) {
            } finally {
                if (adView != null) {
                    (adView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        topMargin = 0
                        bottomMargin = 0
                        marginStart = 0
                        marginEnd = 0
                    }.also { adView.layoutParams = it }
                }
                adView?.removeAllViews()
                adView?.visibility = View.GONE
            }
        }

        override fun convert(holder: BaseViewHolder, item: Any) {
            val adHolder = holder as BaseDataBindingHolder<AdViewLayoutBinding>
            val adItem = item as AdItem

            adHolder.dataBinding?.let { binding ->
                if (isPremium()) {
                    // Unlike the home binder, the premium path here still falls through to the
                    // placement request below.
                    releaseAd(binding.adContainer, adHolder, true)
                } else {
                    val cachedAd = loadedAds[adHolder.layoutPosition]
                    val adContainer = binding.adContainer

                    if (cachedAd != null) {
                        bindAd(cachedAd, adContainer)
                    } else {
                        val newAd = AdManager.getSlotAd("launcherNative")
                        if (newAd != null) {
                            loadedAds[adHolder.layoutPosition] = newAd
                            bindAd(newAd, adContainer)
                        } else {
                            releaseAd(binding.adContainer, adHolder, false)
                        }
                    }
                }

                // This block sits outside the premium check, so it runs on every bind, premium or
                // not.
                val activity = ActivityTracker.getFirstActivity()
                val context = activity ?: binding.adContainer.context
                if (context != null) {
                    AdManager.showPlacementAd(context, "launcherNative", "left_top")
                }
            }
        }

        override fun onViewAttachedToWindow(holder: BaseViewHolder) {
            val adHolder = holder as BaseDataBindingHolder<AdViewLayoutBinding>
            val binding = adHolder.dataBinding ?: return
            binding.adContainer.setOnClickCallback { }
        }
    }

    /**
     * Shows the first entry of a Taboola placement section in the launcher's news layout.
     */
    inner class TaboolaLauncherBinder : BaseItemBinder<Any, BaseViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_taboola_launcher, parent, false)
            return BaseDataBindingHolder<TaboolaLauncherBinding>(view)
        }

        override fun convert(holder: BaseViewHolder, item: Any) {
            val adHolder = holder as BaseDataBindingHolder<TaboolaLauncherBinding>
            val taboolaSection = item as TaboolaPlacementSection

            // Returning from inside the inline let leaves convert early. An empty or null list
            // therefore leaves the holder's views as they were.
            adHolder.dataBinding?.let { binding ->
                if (taboolaSection.list.isNullOrEmpty()) return

                val taboolaItem = try {
                    // The emptiness check above means index 0 exists. The try converts any failure
                    // here into a null item, so every field below is read null-safely.
                    taboolaSection.list[0]
                } catch (e: Exception) {
                    null
                }
                binding.tvBranding.text = taboolaItem?.branding
                binding.tvTitle.text = taboolaItem?.name
                // The match is case-sensitive on placementName. For example, "Sponsored Feed" with
                // a null origin shows "SPONSORED", while "Feed" shows the formatted created date.
                binding.tvHint.text =
                    if (taboolaItem?.placementName?.contains("Sponsored") == true){
                        taboolaItem.origin ?: "SPONSORED"
                    } else {
                        TaboolaHelper.formatServerDate(taboolaItem?.created)
                    }

                // Loads only the first thumbnail's URL. The default theme drawable is shown until
                // the image arrives, and the result is clipped with 10 dp rounded corners.
                Glide.with(binding.backImage.context)
                    .load(taboolaItem?.thumbnail?.get(0)?.url)
                    .placeholder(R.drawable.theme_default_screen)
                    .transform(RoundedCornerTransform(SystemUtils.dpToPxFloat(10)))
                    .into(binding.backImage)
            }
        }
    }

    /**
     * Binds the same fields and image rules as TaboolaLauncherBinder, but into the home news
     * layout.
     */
    inner class TaboolaNewsBinder : BaseItemBinder<Any, BaseViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(2131624278, parent, false)
            return BaseDataBindingHolder<TaboolaNewsBinding>(view)
        }

        override fun convert(holder: BaseViewHolder, item: Any) {
            val adHolder = holder as BaseDataBindingHolder<TaboolaNewsBinding>
            val taboolaSection = item as TaboolaPlacementSection

            adHolder.dataBinding?.let { binding ->
                if (taboolaSection.list.isNullOrEmpty()) return

                val taboolaItem = try {
                    taboolaSection.list[0]
                } catch (e: Exception) {
                    null
                }
                binding.tvBranding.text = taboolaItem?.branding
                binding.tvTitle.text = taboolaItem?.name
                binding.tvHint.text =
                    if (taboolaItem?.placementName?.contains("Sponsored") == true){
                        taboolaItem.origin ?: "SPONSORED"
                    } else {
                        TaboolaHelper.formatServerDate(taboolaItem?.created)
                    }

                Glide.with(binding.backImage.context)
                    .load(taboolaItem?.thumbnail?.get(0)?.url)
                    .placeholder(R.drawable.theme_default_screen)
                    .transform(RoundedCornerTransform(SystemUtils.dpToPxFloat(10)))
                    .into(binding.backImage)
            }
        }
    }

    /**
     * Shows the first entry of a TaboolaTopNews item's optional section as a top-news row.
     */
    inner class TaboolaTopNewsBinder : BaseItemBinder<Any, BaseViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_taboola_top_news, parent, false)
            return BaseDataBindingHolder<LayoutDataBinding>(view)
        }

        override fun convert(holder: BaseViewHolder, item: Any) {
            val adHolder = holder as BaseDataBindingHolder<LayoutDataBinding>
            val taboolaTopItem = item as TaboolaTopNews

            adHolder.dataBinding?.let { binding ->
                if (taboolaTopItem.section?.list.isNullOrEmpty()) return

                val taboolaItem = try {
                    // The check above guarantees that section is non-null and its list non-empty,
                    // so the !! and index 0 hold here.
                    taboolaTopItem.section!!.list[0]
                } catch (e: Exception) {
                    null
                }
                binding.tvBranding.text = taboolaItem?.branding
                binding.tvTitle.text = taboolaItem?.name
                binding.tvHint.text =
                    if (taboolaItem?.placementName?.contains("Sponsored") == true){
                        taboolaItem.origin ?: "SPONSORED"
                    } else {
                        TaboolaHelper.formatServerDate(taboolaItem?.created)
                    }


                // The image goes into ivLogo with a black colour placeholder and, unlike the other
                // news rows, no rounded-corner transform.
                Glide.with(binding.ivLogo.context)
                    .load(taboolaItem?.thumbnail?.get(0)?.url)
                    .placeholder(R.color.black)
                    .into(binding.ivLogo)
            }
        }
    }
}
