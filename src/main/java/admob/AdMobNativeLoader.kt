/*
 * Loads AdMob native ads for each ad unit id, hands them out one at a time, and binds them into an
 * inflated layout. The usual order is load, then getAd once an ad is cached, then canShow and
 * render with the returned holder. The holder's reset destroys the ad. Cached ads live in
 * loadedAds, keyed by unit id. isAvailable and getAd read that cache, and load skips the network
 * when it already holds an ad. Load events reach the caller through AdMobListener wrapped around a
 * TrackingAdListener.
 */
package admob

import ads.mediation.admob.AdRequestExtrasConfigurer
import ads.mediation.admob.AdRequestTestConfigurer

import app.ads.event.AdEventTracker
import app.ads.event.AdListenerAdapter
import app.ads.event.TrackingAdListener
import app.ads2.AdConfig
import app.ads2.AdProvider
import app.ads2.NativeAdViews
import app.ads2.ValueHolder

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.applovin.exoplayer2.callbacks.TaggedCallback
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient

import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

class AdMobNativeLoader(
    val targeting: AdRequestTestConfigurer?,
    val requestConfig: AdRequestExtrasConfigurer?
) : AdProvider {
    /**
     * Read each time load builds its TrackingAdListener, so a change affects only later loads.
     * Null is passed through unchanged.
     */
    var settings: AdEventTracker? = null

    /**
     * Holds, per unit id, the ads waiting to be handed out. getAd always takes index 0, so the
     * list behaves as a queue.
     */
    val loadedAds = ConcurrentHashMap<String, ArrayList<Any>>()

    /**
     * Creates an empty list for an unknown id before checking it. For example, the first call with
     * a new id adds an entry and returns false.
     */
    override fun isAvailable(slotUnitId: String): Boolean {
        if (!loadedAds.containsKey(slotUnitId)) loadedAds[slotUnitId] = ArrayList()
        val contains = loadedAds[slotUnitId]!!.isNotEmpty()
        ApiClient.log("admob contains $slotUnitId ? $contains")
        return contains
    }

    override fun load(
        context: Context,
        slotUnitId: String,
        adListener: AdListenerAdapter,
        adPlacement: String
    ) {
        // A cached ad is reported as loaded directly to adListener, without a new request and
        // without the TrackingAdListener wrapper.
        if (isAvailable(slotUnitId)) {
            adListener.onAdLoaded(slotUnitId)
            return
        }
        // 1. Build our ad object with the provided ad unit id
        // 2. Provide an action to perform with the ad after it's loaded.
        val adOptionPlacement = when (adPlacement) {
            "left_bottom" -> NativeAdOptions.ADCHOICES_BOTTOM_LEFT
            "right_top" -> NativeAdOptions.ADCHOICES_TOP_RIGHT
            "right_bottom" -> NativeAdOptions.ADCHOICES_BOTTOM_RIGHT
            else -> NativeAdOptions.ADCHOICES_TOP_LEFT
        }
        // The adPlacement string selects the AdChoices corner: "right_top" gives top right, while
        // any string other than the three matched ones, for example "left_top", gives top left.
        // Load events pass through AdMobListener, which logs them, into the TrackingAdListener.
        val adLoader: AdLoader = AdLoader.Builder(context, slotUnitId)
            .forNativeAd(TaggedCallback(this, slotUnitId, 0))
            .withAdListener(
                AdMobListener(
                    slotUnitId, TrackingAdListener(
                        slotUnitId, adListener,
                        settings
                    )
                )
            )
            .withNativeAdOptions(
                NativeAdOptions.Builder()
                    .setAdChoicesPlacement(
                        adOptionPlacement
                    )
                    .build()
            )
            .build()
        // 3. Configure our request.
        val adRequestBuilder = AdRequest.Builder()
        // Extras are applied before the test configurer, and both change the same builder. Either
        // configurer may be null.
        requestConfig?.configure(adRequestBuilder)
        targeting?.configure(adRequestBuilder)
        // 4. Make the ad request.
        val adRequest = adRequestBuilder.build()
        // Returns at once; the outcome arrives later through the callbacks registered above.
        adLoader.loadAd(adRequest)
    }


    /**
     * Each cached ad is handed out once. With two cached ads, the first call returns the first,
     * the second call returns the second, and a third call returns null.
     */
    override fun getAd(slotUnitId: String): ValueHolder<*>? {
        if (isAvailable(slotUnitId)) {
            loadedAds[slotUnitId].let {
                if (it != null && it.size > 0) {
                    val adNative = it[0] as NativeAd
                    val holder = NativeAdHolder(adNative)
                    // 用完则干掉
                    it.remove(adNative)
                    // The caller now owns the holder and should call reset when done, which
                    // destroys the NativeAd.
                    return holder
                }
            }
        }
        return null
    }

    override fun render(
        context: Context,
        admNativeAD: ValueHolder<*>,
        container: ViewGroup,
        binder: AdConfig
    ) {
        // Holders that do not wrap a NativeAd are ignored, and the container is left as it was.
        if (admNativeAD.value !is NativeAd) return

        val nativeAd: NativeAd = admNativeAD.value as NativeAd

        val inflater =
            container.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // binder.type is used as the layout resource. The layout is inflated without a parent, so
        // root layout params are not applied.
        val adView = inflater.inflate(binder.type, null)
        // Create a binder for the views for this ad.
        var viewBinder = NativeAdViews()
        viewBinder.adView = adView
        try {
            // Other AdConfig fields serve as view ids: width for the title, height for the body,
            // minLevel for the call to action, maxLevel for the media view and timeout for the
            // icon. An id missing from the layout gives null, and that asset is skipped below.
            viewBinder.titleView = adView.findViewById<View>(binder.width) as TextView?
            viewBinder.bodyView = adView.findViewById<View>(binder.height) as TextView?
            viewBinder.ctaView = adView.findViewById<View>(binder.minLevel) as TextView?
            viewBinder.mediaView = adView.findViewById(binder.maxLevel)
            viewBinder.iconView = adView.findViewById<View>(binder.timeout) as ImageView?
        } catch (e: ClassCastException) {
            ApiClient.log("Could not cast from id in ADMNativeViewBinder to expected View type ${e.message}")
            // A failed cast replaces the whole binder, so none of the views looked up above are
            // used.
            viewBinder = NativeAdViews.instance
        }

        // The root view of the layout must be a NativeAdView
        val nativeAdView = viewBinder.adView as NativeAdView?

        // If the views couldn't be resolved, this view provider cannot be used.
        if (nativeAdView == null) {
            // Without a root ad view nothing is bound and the container is not changed.
            return
        }
        // Set ad assets on native ad view.
        viewBinder.titleView?.let {
            (it as TextView).text = nativeAd.headline
            // Each asset view is both filled and registered on the NativeAdView, which lets the
            // SDK attribute interactions with it to the ad.
            nativeAdView.headlineView = viewBinder.titleView
        }

        viewBinder.bodyView?.let {
            (it as TextView).text = nativeAd.body
            nativeAdView.bodyView = viewBinder.bodyView
        }
        viewBinder.ctaView?.let {
            (it as TextView).text = nativeAd.callToAction
            nativeAdView.callToActionView = viewBinder.ctaView
        }
        (viewBinder.mediaView as? MediaView)?.let {
            // Work around: add a OnHierarchyChangeListener, to adjust the bounds
            // of ImageViews added to the MediaView
            it.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
                override fun onChildViewAdded(parentView: View, child: View) {
                    // Images that the SDK adds inside the MediaView keep their aspect ratio when
                    // scaled.
                    if (child is ImageView) child.adjustViewBounds = true
                }

                override fun onChildViewRemoved(parentView: View, child: View) {
                }
            })
            nativeAdView.mediaView = it
        }

        viewBinder.iconView?.let {
            nativeAdView.iconView = it
            val icon = nativeAd.icon
            if (icon != null) {
                val activity = viewBinder.iconView!!.context as? Activity
                // The icon is loaded only when its context is not a finishing or destroyed
                // activity. Contexts that are not activities always load, provided the icon has a
                // URI.
                if (activity == null || (!activity.isFinishing && !activity.isDestroyed)) {
                    icon.uri?.let { uri ->
                        Glide.with(viewBinder.iconView!!.context)
                            .load(uri)
                            .into(viewBinder.iconView!!)
                    }
                }
            }
        }


        // The ad is attached only after all asset views are registered. Only then are the
        // container's old children replaced by the new ad view.
        nativeAdView.setNativeAd(nativeAd)
        container.removeAllViews()
        container.addView(viewBinder.adView)
    }

    /**
     * Only checks the wrapped type and does not check whether the ad was already destroyed.
     */
    override fun canShow(admNativeAD: ValueHolder<*>): Boolean {
        return admNativeAD.value is NativeAd
    }

    /**
     * reset destroys the NativeAd, so the holder must not be rendered after reset.
     */
    class NativeAdHolder(val ad: NativeAd) : ValueHolder<NativeAd>(ad) {
        override fun reset() {
            ad.destroy()
        }

    }

}
