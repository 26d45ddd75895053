/*
 * Builds a launcher side panel that shows a weather card, three recommended theme thumbnails and a
 * news feed, and handles taps on them. onFinishInflate wires the listeners and starts the first
 * load, and refresh(false) reloads weather, recommendations, background and news. Weather and
 * recommendation work runs in the hosting LauncherActivity's lifecycleScope, with disk and network
 * reads moved to Dispatchers.IO and view updates back on the main thread. The recommendation list,
 * news session id and adapter are state shared across calls. onDetachedFromWindow nulls the
 * binding, so every later binding?. access does nothing.
 */
package com.welrovan.themes.wallpapers.ai.icons.launcher.customcontent

import activity.ButtonClickListener
import activity.IconClickListener
import ads.AdItem
import analytics.Analytics
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.text.format.DateFormat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.launcher3.Launcher
import com.applovin.exoplayer2.callbacks.t
import com.bumptech.glide.Glide
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.app.splash.activity.SplashActivity
import com.welrovan.themes.wallpapers.ai.icons.app.theme.ThemeHelper
import com.welrovan.themes.wallpapers.ai.icons.app.theme.api.ThemeApi
import com.welrovan.themes.wallpapers.ai.icons.app.theme.model.ThemePackItem
import com.welrovan.themes.wallpapers.ai.icons.common.activity.LauncherActivity
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.isSubscribed
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ExecutorHelper
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.common.widget.RatioImageView
import com.welrovan.themes.wallpapers.ai.icons.manager.NeverCancelledToken
import com.welrovan.themes.wallpapers.ai.icons.manager.WeatherLocationFallbackListener
import com.welrovan.themes.wallpapers.ai.icons.manager.WeatherHelper
import com.welrovan.themes.wallpapers.ai.icons.manager.GetCurrentLocationCallback
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetManager
import com.welrovan.themes.wallpapers.ai.icons.model.WeatherBean
import com.welrovan.themes.wallpapers.ai.icons.model.WeatherDay
import com.welrovan.themes.wallpapers.ai.icons.model.WeatherHour
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetSize
import com.welrovan.themes.wallpapers.ai.icons.taboola.TaboolaHelper
import ui.home.adapter.HomeFeedAdapter as TaboolaNewsAdapter
import com.welrovan.themes.wallpapers.ai.icons.widgethelper.WidgetHelperRegistry
import app.ui.binding.CustomContentBinding
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.news.NewsData
import extensions.toGlideModel

class CustomContent(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), Launcher.CustomContentCallbacks {

    /**
     * Thumbnail decode width is 26.6% of the screen width, truncated. For example, a 1080 px
     * screen gives 287 px and a height of 574.
     */
    val w by lazy { (SystemUtils.screenWidth * 0.266f).toInt() }
    val h by lazy { w * 2 }

    /**
     * Holds the list last shown in the three recommendation slots. onRecommendClick indexes into
     * it, and getRecommend returns it before falling back to disk.
     */
    private var recommendItems: ArrayList<ThemePackItem>? = null

    private val taboolaNewsAdapter by lazy { TaboolaNewsAdapter("launcher") }
    /**
     * The news session token sent with each news request. loadNews replaces it with the one the
     * response returns, and resets it to "init" when nothing comes back.
     */
    private var session = "init"
    /**
     * Fixed for the lifetime of this view at the time of first access, so every news request from
     * this panel sends the same id.
     */
    private val viewId by lazy { System.currentTimeMillis().toString() }

    var binding: CustomContentBinding? = CustomContentBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding?.rlWeather?.setOnClickListener(ButtonClickListener(context, 11))
    }

    @SuppressLint("SetTextI18n")
    fun initWeather() {
        (context as? LauncherActivity)?.let { activity ->
            activity.lifecycleScope.launch {
                // A last update time of -1 means no weather has ever been stored, so the card
                // stays hidden and no location is requested.
                if (WeatherHelper.getLastUpdateTime() == -1L) {
                    binding?.rlWeather?.visibility = View.GONE
                    return@launch
                }
                if (WeatherHelper.needsUpdate(false)) {
                    // Shared result handler for the location success, failure and exception paths.
                    // It ignores results once the activity is finishing and hides the card unless
                    // both the day and hour lists have entries.
                    val onWeather: (WeatherBean?) -> Unit = { weatherBean ->
                        if (!activity.isFinishing) {
                            if (weatherBean == null || weatherBean.day.isNullOrEmpty() || weatherBean.hour.isNullOrEmpty()) {
                                binding?.rlWeather?.visibility = View.GONE
                            } else {
                                updateWeatherViews(weatherBean.day!!, weatherBean.hour!!, weatherBean)
                            }
                        }
                    }
                    try {
                        if (!WeatherHelper.needsUpdate(false)) {
                            // Location is not needed, use the stored weather
                            onWeather(WeatherHelper.getCurrentWeather())
                            return@launch
                        }
                        // Requests a single low-power location fix. Success goes through
                        // GetCurrentLocationCallback and failure through
                        // WeatherLocationFallbackListener, and both end in onWeather.
                        LocationServices.getFusedLocationProviderClient(LauncherApplication.getInstance())
                            .getCurrentLocation(Priority.PRIORITY_LOW_POWER, NeverCancelledToken())
                            .addOnSuccessListener(GetCurrentLocationCallback(onWeather)::invoke)
                            .addOnFailureListener(WeatherLocationFallbackListener(onWeather))
                    } catch (e: Exception) {
                        // Any exception thrown while setting up the location request falls back to
                        // the stored weather.
                        onWeather(WeatherHelper.getCurrentWeather())
                    }
                    return@launch
                }
                // Weather is fresh enough, so the stored copy is read off the main thread and no
                // location is requested.
                val weatherBean = withContext(Dispatchers.IO) {
                    WeatherHelper.getCurrentWeather()
                }
                if (weatherBean == null || weatherBean.day.isNullOrEmpty() || weatherBean.hour.isNullOrEmpty()) {
                    binding?.rlWeather?.visibility = View.GONE
                } else {
                    updateWeatherViews(weatherBean.day!!, weatherBean.hour!!, weatherBean)
                }
            }
        }
    }

    private fun updateWeatherViews(
        dayList: List<WeatherDay>,
        hourList: List<WeatherHour>,
        weatherBean: WeatherBean
    ) {
        // Only the first day and first hour feed the headline values. Callers pass this method
        // only non-empty lists.
        val weatherDay = dayList[0]
        val weatherHour = hourList[0]
        val weatherIcon = weatherDay.day
        val minimum = weatherDay.temperature?.minimum
        val maximum = weatherDay.temperature?.maximum
        binding?.tvWeatherDesc?.text = weatherIcon?.iconPhrase
        binding?.tvMaxMin?.text = "H:${maximum?.value}° L:${minimum?.value}°"
        // Prefers the bean's own countryName and falls back to the one in its params when that is
        // empty.
        val cityName = if (TextUtils.isEmpty(weatherBean.countryName)) {
            weatherBean.params?.countryName
        } else {
            weatherBean.countryName
        }
        binding?.tvLocation?.text = cityName
        binding?.tvUnit?.text = "°" + minimum?.unit
        binding?.tvTemp?.text = weatherHour.temperature?.value.toString()

        // Set the weather icon
        if (weatherIcon != null) {
            val weatherIconValue = weatherIcon.weatherIcon
            runCatching {
                WeatherHelper.weatherIconMapA[weatherIconValue]?.let { binding?.ivWeatherIcon?.setImageResource(it) }
            }
        }

        binding?.rlWeather?.let { weatherView ->
            val weatherContainer = weatherView.findViewById<LinearLayout>(R.id.inner_bottom_container)
            runCatching {
                // Clears earlier rows so that repeated refreshes do not stack duplicate hourly
                // entries.
                weatherContainer.removeAllViews()
            }
            hourList.forEach {
                val singleWeatherView = LayoutInflater.from(weatherView.context).inflate(R.layout.single_hour_weather_layout, null, false)
                val hourTimeTextView: TextView = singleWeatherView.findViewById(R.id.hourTimeTextView)
                val imageView: ImageView? = singleWeatherView.findViewById(R.id.imageView)
                val tv_hourly_temperature: TextView = singleWeatherView.findViewById(R.id.tv_hourly_temperature)
                // The pattern follows the device's 24-hour setting, and the 12-hour form carries
                // no AM/PM marker.
                val pattern = if (DateFormat.is24HourFormat(hourTimeTextView.context)) "HH:mm" else "hh:mm"
                val sdf = SimpleDateFormat(pattern)
                // epochDateTime is in seconds and Date takes milliseconds. For example,
                // 1,700,000,000 becomes 1,700,000,000,000.
                hourTimeTextView.text = sdf.format(Date(it.epochDateTime * 1000))
                tv_hourly_temperature.text = "${it.temperature?.value}°"
                // Converts 10sp to pixels with the current display metrics. At a scaled density of
                // 3, this sets 30 px.
                tv_hourly_temperature.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, hourTimeTextView.resources.displayMetrics))
                runCatching {
                    val hourIcon: Int? = WeatherHelper.weatherIconMapA[it.weatherIcon]
                    if (hourIcon != null && imageView != null) {
                        imageView.setImageResource(hourIcon)
                    }
                }
                // Zero width with weight 1 splits the container evenly. With 12 hours, each row
                // gets one twelfth of the width.
                val itemLayoutParams = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f
                )
                weatherContainer.addView(singleWeatherView, itemLayoutParams)
            }
        }
        binding?.rlWeather?.visibility = View.VISIBLE
    }

    private suspend fun updateRecommend(items: List<ThemePackItem>) {
        val list = items.toMutableList()
        // Keeps the list in memory, persists it in the background and stamps the save time that
        // getRecommend checks against today.
        recommendItems = list as ArrayList<ThemePackItem>
        withContext(Dispatchers.IO) {
            ExecutorHelper.getCommonExecutor().execute(RecommendSaveTask(list))
            Store.putLong("launcher_recommend_time", System.currentTimeMillis())
        }
        list.forEachIndexed { i, item ->
            val view = when (i) {
                0 -> {
                    binding?.ivRecommend1
                }
                1 -> {
                    binding?.ivRecommend2
                }
                else -> {
                    binding?.ivRecommend3
                }
            }
            loadImage(item.thumbUrl, view)
        }
    }

    private fun getRecommend(): List<ThemePackItem>? {
        // The save time is -1 when nothing was ever saved. In that case the date check is skipped
        // and memory or disk is tried directly.
        val t = Store.getLong("launcher_recommend_time", -1L)
        val c = System.currentTimeMillis()
        if (t > 0) {
            // The cached recommendation is only valid on the day it was saved
            if (LauncherActivity.dateFormat().format(c) != LauncherActivity.dateFormat().format(t)) {
                return null
            }
        }

        recommendItems?.let {
            return it
        }

        try {
            val file = File(LauncherApplication.getInstance().getDir("saved_objects", Context.MODE_PRIVATE), "launcher_recommend")
            if (!(file.exists() && file.isFile)) {
                // A missing file yields an empty list, which loadRecommend treats the same as no
                // cache.
                return ArrayList()
            }
            val type = object : TypeToken<List<ThemePackItem>>() {}.type
            // Parses the saved JSON array into ThemePackItem objects with the shared Gson, closing
            // the reader afterwards. Any read or parse error falls through to an empty list.
            return JsonReader(InputStreamReader(FileInputStream(file))).use { reader ->
                Store.gson.fromJson<List<ThemePackItem>>(reader, type)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ArrayList()
    }

    private fun setData(newsData: NewsData) {
        val news = newsData.sections
        // Loading animation stops whether or not sections arrived. An empty result hides the whole
        // news card instead of showing an empty list.
        binding?.lottieLoading?.cancelAnimation()
        binding?.lottieLoading?.visibility = View.GONE
        if (news.isEmpty()) {
            binding?.cardNews?.visibility = View.GONE
        } else {
            Analytics.logEvent("minusonescreen_news_show")
            taboolaNewsAdapter.setList(news)
            binding?.cardNews?.visibility = View.VISIBLE
        }
    }

    fun clearAdItems() {
        // Walks every adapter position and resolves its binder from the item view type. Binders
        // that are not a LauncherAdBinder fail the cast and are skipped.
        taboolaNewsAdapter.data.forEachIndexed { index, _ ->
            val itemType = taboolaNewsAdapter.getItemViewType(index)
            val binder = try {
                taboolaNewsAdapter.getItemBinderOrNull(itemType) as TaboolaNewsAdapter.LauncherAdBinder
            } catch (e: Exception) {
                null
            }
            if (binder != null) {
                // Resets each loaded ad, ignoring errors from any single one, then empties the
                // map. A binder reached again for a later position then has nothing left to reset.
                binder.loadedAds.entries.forEach {
                    runCatching {
                        it.value?.reset()
                    }
                }
                binder.loadedAds.clear()
            }
        }
    }

    /**
     * Logs the tap even when nothing is loaded. index picks the item from recommendItems, so it
     * has to lie within that list.
     */
    fun onRecommendClick(index: Int) {
        Analytics.logEvent("minusonescreen_recommend_click")
        if (recommendItems.isNullOrEmpty()) return
        val selectedTheme = recommendItems?.get(index)
        if (context is Activity) {
            val intent = Intent(context, SplashActivity::class.java)
            intent.putExtra("theme_key", selectedTheme?.key)
            intent.putExtra("source", "launcher_recommend")
            // NEW_TASK together with CLEAR_TASK starts the splash screen in a fresh task, removing
            // the activities already in it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Every image is decoded at the w by h size, with the wifi_bg colour shown until it loads. A
     * null view is skipped.
     */
    fun loadImage(url: String?, imageView: RatioImageView?) {
        if (imageView != null) {
            Glide.with(context)
                .load(url.toGlideModel())
                .placeholder(R.color.wifi_bg)
                .override(w, h)
                .into(imageView)
        }
    }

    fun loadRecommend() {
        (context as? LauncherActivity)?.let { activity ->
            activity.lifecycleScope.launch {
                val cache = withContext(Dispatchers.IO) { getRecommend() }
                // A non-empty cache for today is shown directly and no network request is made.
                if (!cache.isNullOrEmpty()) {
                    updateRecommend(cache)
                    return@launch
                }
                // Empty URLs put the placeholder colour into all three slots while the network
                // request runs.
                loadImage("", binding?.ivRecommend1)
                loadImage("", binding?.ivRecommend2)
                loadImage("", binding?.ivRecommend3)
                val result = withContext(Dispatchers.IO) {
                    try {
                        // Reuse the cached service instance, or create it from the retrofit client
                        val name = ThemeApi::class.java.name
                        // Looks up a ThemeApi instance in ApiClient's service cache by class name
                        // and creates and caches one when absent. If none can be made, the cast
                        // throws and the outer catch turns the result into null.
                        var service: Any? = ApiClient.serviceCache?.get(name)
                        if (service == null) {
                            try {
                                service = ApiClient.retrofit?.create(ThemeApi::class.java)
                                if (service != null) {
                                    ApiClient.serviceCache?.put(name, service)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        (service as ThemeApi).getThemeList(0, 100)
                    } catch (e: Exception) {
                        null
                    }
                }
                if (result?.data == null) {
                    return@launch
                }
                val themePackData = result.data
                if (themePackData?.sections?.isEmpty() == true) {
                    return@launch
                }

                // Flattens items from all sections and shuffles them, so each fetch can pick a
                // different three. Null sections make the list null and end the load.
                val l = themePackData?.sections?.flatMap { it.items.orEmpty() }?.toMutableList()
                l?.shuffle()
                val data = try {
                    // subList(0, 3) throws when fewer than three items exist. The catch turns that
                    // into null, so no recommendation is shown unless there are at least three.
                    l?.subList(0, 3)
                } catch (e: Exception) {
                    null
                }
                if (data.isNullOrEmpty()) return@launch
                updateRecommend(data)
            }
        }
    }

    fun loadBackground() {
        val background = binding?.ivWeatherBg ?: return

        // Prefers the widget info held by ThemeHelper, then the JSON stored under the weather key.
        // A parse error counts as no info.
        var weatherWidgetInfo: WidgetInfo? = ThemeHelper.widgetInfo
        if (weatherWidgetInfo == null) {
            weatherWidgetInfo = try {
                val json = Store.getString(ThemeHelper.weatherKey, true)
                if (!TextUtils.isEmpty(json)) {
                    Store.gson.fromJson<WidgetInfo>(json, object : TypeToken<WidgetInfo>() {}.type)
                } else {
                    null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        val item = if (weatherWidgetInfo != null) {
            // Uses the bgM image when present, otherwise img.
            weatherWidgetInfo.bgM ?: weatherWidgetInfo.img
        } else {
            // Fall back to the background of the last weather widget
            var widgetBackground: String? = null
            // Without stored info, scans the registered widget helpers. The last weather helper in
            // iteration order supplies the background.
            for (widgetHelper in WidgetHelperRegistry.widgetHelpers.values) {
                if (widgetHelper is com.welrovan.themes.wallpapers.ai.icons.widgethelper.WeatherHelper) {
                    widgetBackground = widgetHelper.widgetInfo?.bgM ?: widgetHelper.widgetInfo?.img
                }
            }
            widgetBackground
        }

        // The background is decoded at the pixel size of a medium widget. An empty item shows the
        // empty_it drawable.
        val size = WidgetManager.getSizePixels(WidgetSize.MEDIUM)
        Glide.with(context)
            .load(if (TextUtils.isEmpty(item)) R.drawable.empty_it else item.toGlideModel())
            .override(size.first.toInt(), size.second.toInt())
            .into(background)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun scrollToTop() {
        // Scrolling is wrapped so that a failure there does not stop the ads from being cleared.
        // The news list is then emptied, and refresh(false) refills it.
        runCatching {
            binding?.scrollView?.scrollTo(0, 0)
        }
        clearAdItems()
        taboolaNewsAdapter.setList(null)
    }

    fun refresh(hasFeed: Boolean) {
        // A false hasFeed triggers a full reload of every card. A true hasFeed only strips ads for
        // subscribed users, and otherwise does nothing.
        if (!hasFeed) {
            initWeather()
            loadRecommend()
            loadBackground()
            (context as? LauncherActivity)?.let { activity ->
                activity.lifecycleScope.launch {
                    loadNews()
                }
            }
            Analytics.logEvent("minusonescreen_show")
        } else if (isSubscribed()) {
            // Loaded ads are reset before their AdItem placeholders are removed from the adapter's
            // data in place. The adapter is then told that everything changed.
            clearAdItems()
            // remove all ad items
            val iterator = taboolaNewsAdapter.data.listIterator()
            while (iterator.hasNext()) {
                if (iterator.next() is AdItem) {
                    iterator.remove()
                }
            }
            taboolaNewsAdapter.notifyDataSetChanged()
        }
    }

    private suspend fun loadNews() {
        // Empties the list and shows the loading animation before the request, and setData hides
        // the animation when the request is done.
        taboolaNewsAdapter.setList(null)
        binding?.cardNews?.visibility = View.VISIBLE
        binding?.lottieLoading?.playAnimation()
        binding?.lottieLoading?.visibility = View.VISIBLE

        withContext(Dispatchers.IO) {
            // Call Taboola API
            val data = TaboolaHelper.getTaboolaData(session, viewId, TaboolaHelper.minscreenPlacement)
            // Drops null placements. A missing response and an empty one are handled alike, by
            // resetting the session to "init".
            val items = data?.placements?.filterNotNull() ?: emptyList()

            if (data != null && items.isNotEmpty()) {
                if (data.user?.session?.isNotEmpty() == true) {
                    session = data.user!!.session!!
                }
            } else {
                session = "init"
            }

            val newSection = ArrayList<Any>()
            // Splits placements by whether their name contains "Editorial" or "Sponsored".
            // Placements matching neither are dropped.
            val editorial = items.filter { it.name?.contains("Editorial") ?: false }
            val specialEditorial = items.filter { it.name?.contains("Sponsored") ?: false }.toMutableList()

            // Copies each section's events and placement name onto its items, reports each section
            // to tracking, and weaves sponsored sections in. With editorial E0 to E3 and sponsored
            // S0 and S1, the result is S0, E0, E1, S1, E2, E3.
            for (index in editorial.indices) {
                val section = editorial[index]
                // Add extra info
                section.list?.forEach { item ->
                    item?.events = section.events
                    item?.placementName = section.name
                }

                if (index == 0) {
                    // Sponsored section goes before the first editorial section
                    if (specialEditorial.isNotEmpty()) {
                        val special = specialEditorial.removeFirst()
                        special.list?.forEach { item ->
                            item?.events = special.events
                            item?.placementName = special.name
                        }
                        TaboolaHelper.reportTaboolaTrack(special.list)
                        newSection.add(special)
                    }
                    newSection.add(section)
                } else if (index % 2 == 1) {
                    newSection.add(section)
                    if (specialEditorial.isNotEmpty()) {
                        val special = specialEditorial.removeFirst()
                        special.list?.forEach { item ->
                            item?.events = special.events
                            item?.placementName = special.name
                        }
                        TaboolaHelper.reportTaboolaTrack(special.list)
                        newSection.add(special)
                    }
                } else {
                    newSection.add(section)
                }
                TaboolaHelper.reportTaboolaTrack(section.list)
            }

            // After every odd position of the woven list, an ad slot is appended. For example, S0,
            // E0, E1, S1, E2, E3 becomes S0, E0, Ad, E1, S1, Ad, E2, E3, Ad.
            val newsData = if (TaboolaHelper.INSERT_AD) {
                // Insert an ad slot after every second section
                val n = ArrayList<Any>()
                for (i in newSection.indices) {
                    n.add(newSection[i])
                    if (i % 2 == 1) {
                        n.add(AdItem())
                    }
                }
                NewsData(n)
            } else {
                NewsData(newSection)
            }.apply {
                isLoadMore = false
                hasLoadMore = false
            }

            // Mutating the adapter and views has to happen on the main thread, so the result is
            // handed back there.
            withContext(Dispatchers.Main) {
                setData(newsData)
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Ads are released while the binding still exists. Nulling the binding afterwards turns
        // all later view updates from pending coroutines into no-ops.
        clearAdItems()
        binding = null
        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        binding?.tvMore?.setOnClickListener(ButtonClickListener(this, 10))
        // Slots show the placeholder colour until loadRecommend fills them from the cache or the
        // network.
        loadImage("", binding?.ivRecommend1)
        loadImage("", binding?.ivRecommend2)
        loadImage("", binding?.ivRecommend3)
        binding?.ivRecommend1?.setOnClickListener(IconClickListener(this, 14))
        binding?.ivRecommend2?.setOnClickListener(CustomContentMoreClickListener(this, 0))
        binding?.ivRecommend3?.setOnClickListener(CustomContentButtonClickListener(this, 0))
        loadRecommend()
        initWeather()
        loadBackground()

        // The news adapter is attached before any news loads, so the setList calls from loadNews
        // and setData update a list that is already on screen.
        binding?.rvNews?.apply {
            adapter = taboolaNewsAdapter
            layoutManager = LinearLayoutManager(this@CustomContent.context)
        }
        taboolaNewsAdapter.setOnItemClickListener(t(this, 14))
        binding?.rlNews?.setOnClickListener(CustomContentMoreClickListener(this, 1))
        binding?.tvNewsMore?.setOnClickListener(CustomContentButtonClickListener(this, 1))

        binding?.rvNews?.addOnScrollListener(CustomContentScrollListener(this))
    }

    companion object {
        /**
         * Gives code outside this class access to the private news adapter of the given panel.
         */
        fun getNewsAdapter(content: CustomContent) = content.taboolaNewsAdapter
    }
}
