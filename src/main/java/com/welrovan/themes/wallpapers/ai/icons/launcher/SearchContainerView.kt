/*
 * Runs the launcher's search panel: a search field, a results list and a weather card.
 * onFinishInflate finds the child views, binds the adapter and hands searchUiManager a callback,
 * so search output flows into updateSearchResults and clearResult. Each result list starts with an
 * ad slot, which clearAds and clearResult treat specially. startSearch refreshes the weather card,
 * using either a fresh location request or cached weather, and showWeather fills it; it then
 * starts the apps search. The view also serves as drag source for long-pressed results and adjusts
 * its margins, IME spacer and backgrounds to the device profile.
 */
package com.welrovan.themes.wallpapers.ai.icons.launcher

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.text.Selection
import android.text.SpannableStringBuilder
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.launcher3.AppInfo
import com.android.launcher3.BaseContainerView
import com.android.launcher3.DeleteDropTarget
import com.android.launcher3.DragSource
import com.android.launcher3.DropTarget
import com.android.launcher3.Insettable
import com.android.launcher3.ItemInfo
import com.android.launcher3.Launcher
import com.android.launcher3.allapps.SearchAppsList
import com.android.launcher3.allapps.SearchUiManager
import com.android.launcher3.allapps.search.SearchEditTextContainerLayout
import com.android.launcher3.allapps.search.adapter.SearchAdapter
import com.android.launcher3.dragndrop.DragController
import com.android.launcher3.dragndrop.DragOptions
import com.android.launcher3.folder.Folder
import com.android.launcher3.userevent.nano.LauncherLogProto.Target
import com.android.launcher3.util.ComponentKeyMapper
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.common.activity.LauncherActivity
import com.welrovan.themes.wallpapers.ai.icons.manager.GetCurrentLocationCallback
import com.welrovan.themes.wallpapers.ai.icons.manager.NeverCancelledToken
import com.welrovan.themes.wallpapers.ai.icons.manager.WeatherHelper
import com.welrovan.themes.wallpapers.ai.icons.manager.WeatherLocationFallbackListener
import com.welrovan.themes.wallpapers.ai.icons.model.WeatherBean
import com.welrovan.themes.wallpapers.ai.icons.model.WeatherDay
import com.welrovan.themes.wallpapers.ai.icons.model.WeatherHour
import ads.AdItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The nullable view fields stay null until onFinishInflate runs, so every access uses ?. and calls
 * made before inflation do nothing.
 */
class SearchContainerView constructor(context: Context, attrs: AttributeSet) :
    BaseContainerView(context, attrs, 0), DragSource, View.OnLongClickListener, Insettable {

    /**
     * Resolved once from the context; state checks, drags, launches and the device profile all go
     * through it.
     */
    private val launcher: Launcher = Launcher.getLauncher(context)
    /**
     * Holds the full and predicted app lists fed by setApps and setPredictedApps, and is handed to
     * searchUiManager so searches run against it.
     */
    private val searchAppsList = SearchAppsList(context)
    private var searchView: View? = null
    private var columnCount: Int = 0
    private var resultsList: RecyclerView? = null
    /**
     * Assigned in onFinishInflate by casting the search container view; until then every call on
     * it is skipped.
     */
    var searchUiManager: SearchUiManager? = null
    /**
     * The adapter is created on first use through the searchAdapter getter, so the lazy value is
     * never read directly.
     */
    private val searchAdapterLazy = lazy { SearchAdapter() }
    /**
     * Together with columnCount it records the column count last pushed to searchAppsList, so
     * onMeasure only pushes changes.
     */
    private var lastColumnCount: Int = 0
    private var resultsCard: CardView? = null
    private var resultsLabel: TextView? = null
    private var noResultsView: TextView? = null

    private var weatherCard: CardView? = null
    private var countryView: TextView? = null
    private var currentTempView: TextView? = null
    private var temperatureUnitView: TextView? = null
    private var highLowView: TextView? = null
    private var hourlyContainer: LinearLayout? = null

    init {
        Selection.setSelection(SpannableStringBuilder(), 0);
    }

    /**
     * Hides the result views and either empties the list or keeps only its first item.
     */
    fun clearResult(clearAll: Boolean) {
        resultsCard?.visibility = View.GONE
        resultsLabel?.visibility = View.GONE
        noResultsView?.visibility = View.GONE
        // With clearAll false, only items equal to the first are kept: [AdItem, appA, appB]
        // becomes [AdItem]. The ad slot from updateSearchResults survives while the cards are
        // hidden.
        if (clearAll) {
            searchAdapter.setList(null)
        } else if (searchAdapter.data.isNotEmpty()) {
            // The adapter's own list is filtered in place and then passed back to setList.
            val data = searchAdapter.data
            val first = data.first()
            data.retainAll { it == first }
            searchAdapter.setList(data)
        }
    }

    /**
     * Walks every adapter position and looks up the binder for its view type, then calls clearAd
     * on AdBinders. For other binders, or a null binder, the cast throws and is caught, so those
     * rows are skipped.
     */
    fun clearAds(){
        val appList = searchAdapter.data
        appList.forEachIndexed { index, apps ->
            val type = searchAdapter.getItemViewType(index)
            val ad = try {
                searchAdapter.getItemBinderOrNull(type) as SearchAdapter.AdBinder
            } catch (e: Exception) {
                null
            }
            ad?.apply {
                clearAd()
            }
        }
    }

    /**
     * searchUiManager sees each key event before normal dispatch, but the result comes only from
     * super.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        searchUiManager?.preDispatchKeyEvent(event)
        return super.dispatchKeyEvent(event)
    }

    fun reset() {
        // Ads are cleared first because clearAds walks the current adapter data, which
        // clearResult(true) then empties.
        clearAds()
        clearResult(true)
        searchUiManager?.reset()
    }

    fun startSearch() {
        // Weather work runs only in the APPS state and only when the context is a
        // LauncherActivity; in any other state the ads are cleared. In every case startAppsSearch
        // runs at once, without waiting for the coroutine.
        if (launcher.mState == Launcher.State.APPS) {
            val activity = context
            if (activity is LauncherActivity) {
                activity.lifecycleScope.launch {
                    // A last update time of -1 is taken to mean weather was never fetched, so the
                    // card is hidden and nothing is requested.
                    if (WeatherHelper.getLastUpdateTime() == -1L) {
                        weatherCard?.visibility = View.GONE
                        return@launch
                    }

                    if (WeatherHelper.needsUpdate(false)) {
                        // Shared by the cached and the location paths. It ignores results once the
                        // activity is finishing and hides the card unless the bean has at least
                        // one day and one hour.
                        val callback: (WeatherBean?) -> Unit = { weatherBean ->
                            if (!activity.isFinishing) {
                                if (weatherBean != null) {
                                    val days = weatherBean.day
                                    if (!days.isNullOrEmpty()){
                                        val hours = weatherBean.hour
                                        if (hours != null && hours.isNotEmpty()){
                                            showWeather(days, hours, weatherBean)
                                        } else {
                                            weatherCard?.visibility = View.GONE
                                        }
                                    } else {
                                        weatherCard?.visibility = View.GONE
                                    }
                                } else {
                                    weatherCard?.visibility = View.GONE
                                }
                            }
                        }
                        try {
                            // needsUpdate is checked again here; if it now returns false, cached
                            // weather is shown without asking for a location.
                            if (!WeatherHelper.needsUpdate(false)){
                                callback(WeatherHelper.getCurrentWeather())
                                return@launch
                            }

                            // Need to update - get fresh location
                            val fusedLocationClient = LocationServices.getFusedLocationProviderClient(LauncherApplication.context)

                            // Requests one low-power location fix, and both listeners receive the
                            // callback. An exception thrown while setting up the request falls
                            // back to cached weather.
                            fusedLocationClient.getCurrentLocation(
                                Priority.PRIORITY_LOW_POWER,
                                NeverCancelledToken()
                            )
                                .addOnSuccessListener(GetCurrentLocationCallback(callback))
                                .addOnFailureListener(WeatherLocationFallbackListener(callback))
                        } catch (e: Exception) {
                            callback(WeatherHelper.getCurrentWeather())
                        }
                        // Returning here keeps the cached path below from also running.
                        return@launch
                    }

                    // The cached read runs on the IO dispatcher. The views are then updated back
                    // on lifecycleScope's main dispatcher.
                    val weather = withContext(Dispatchers.IO){
                        WeatherHelper.getCurrentWeather()
                    }
                    if (weather != null) {
                        val days = weather.day
                        if (!days.isNullOrEmpty()){
                            val hours = weather.hour
                            if (hours != null && hours.isNotEmpty()){
                                showWeather(days, hours, weather)
                            } else {
                                weatherCard?.visibility = View.GONE
                            }
                        } else {
                            weatherCard?.visibility = View.GONE
                        }
                    } else {
                        weatherCard?.visibility = View.GONE
                    }
                }
            }
        } else {
            clearAds()
        }
        searchUiManager?.startAppsSearch()
    }

    override fun getIntrinsicIconScaleFactor(): Float {
        val grid = launcher.mDeviceProfile
        // Float division, for example 48 px all-apps icons over 60 px workspace icons gives 0.8.
        return grid.allAppsIconSizePx.toFloat() / grid.iconSizePx
    }

    override fun onDropCompleted(
        target: View, d: DropTarget.DragObject, isFlingToDelete: Boolean,
        success: Boolean
    ) {
        // Either external drag, internal drag to workspace, or fling to delete.
        // In either case, return to home screen.
        if (isFlingToDelete || !success ||
            target !== launcher.mWorkspace &&
            target !is DeleteDropTarget &&
            target !is Folder
        ) {
            launcher.exitSpringLoadedDragModeDelayed(true, 500, null)
        }
        launcher.unlockScreenOrientation(false)

        if (!success) {
            // On a failed drop the drag view is cleaned up without waiting for the post-animation
            // step.
            d.deferDragViewCleanupPostAnimation = false
        }
    }

    override fun fillInLogContainerData(v: View, info: ItemInfo, target: Target, targetParent: Target) {

    }

    override fun getTouchDelegateTargetView(): View {
        return contentView
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Children exist only after inflation, so every lookup and adapter binding happens here.
        resultsList = findViewById(R.id.rv_search_results)
        resultsCard = findViewById(R.id.card_search_results)
        resultsLabel = findViewById(R.id.tv_search_results_label)
        noResultsView = findViewById(R.id.tv_no_results)
        
        weatherCard = findViewById(R.id.card_weather)
        countryView = findViewById(R.id.tv_country)
        currentTempView = findViewById(R.id.tv_current_temp)
        temperatureUnitView = findViewById(R.id.tv_degree_unit)
        highLowView = findViewById(R.id.tv_high_low_temp)
        hourlyContainer = findViewById(R.id.ll_hourly_container)

        resultsList?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = searchAdapter
        }
        searchAdapter.setOnItemClickListener { adapter, view, position ->
            adapter.data[position]?.let {
                // Only AppInfo rows launch anything; clicks on the AdItem slot at position 0 do
                // nothing.
                when(it){
                    is AppInfo -> {
                        launcher.startActivitySafely(view, it.getIntent(), it)
                    }
                }

            }

        }
        searchView = findViewById(R.id.search_container_all_apps)
        /* This should by ideal be initialized in the constructor, but it is in inflated via a
         * layout xml and constructor for the class is called before the xml elements are
         * initialized
         */
        searchUiManager = searchView as SearchUiManager?
        searchUiManager?.initialize(
            searchAppsList,
            object : SearchEditTextContainerLayout.SearchCallBack {
                // Clearing keeps the first item (the ad slot) rather than emptying the list.
                override fun clearSearchResult() {
                    clearResult(false)
                }

                override fun onSearchResult(query: String?, apps: List<AppInfo>?) {
                    updateSearchResults(apps)
                }
            })

        // Both views are forced visible and the content background dropped; updateBackground may
        // later give it a transparent inset background.
        revealView.visibility = View.VISIBLE
        contentView.visibility = View.VISIBLE
        contentView.background = null
    }

    override fun onLongClick(v: View): Boolean {
        // A drag starts only when the apps view is visible, the workspace is not switching state
        // or loading, and no drag is already running.
        if (!launcher.isAppsViewVisible || launcher.mWorkspace.isSwitchingState()) {
            return false
        }

        // Return early if an item is already being dragged or if workspace is loading
        if (launcher.mWorkspaceLoading) {
            return false
        }

        val dragController = launcher.dragController
        if (dragController.isDragging) {
            return false
        }

        // A fresh listener per drag hides v while it is dragged, then restores it and unregisters
        // itself when the drag ends.
        dragController.addDragListener(DragVisibilityListener(v, dragController))
        launcher.mWorkspace.beginDragShared(v, this, DragOptions())

        // Returns false even after starting a drag, so the long click is never reported as
        // consumed.
        return false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val profile = launcher.mDeviceProfile
        val numColumns = profile.inv.numColumns
        // When the grid goes from 4 to 5 columns, both fields become 5 and
        // setNumPredictedAppsPerRow(5) runs once; later passes skip it.
        if (columnCount != numColumns || lastColumnCount != numColumns) {
            columnCount = numColumns
            lastColumnCount = columnCount
            searchAppsList.setNumPredictedAppsPerRow(columnCount)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setInsets(insets: Rect) {
        // In vertical bar layout the left, top and right insets become margins and the bottom is
        // ignored. Otherwise only the IME spacer grows, for example insets.bottom of 840 gives an
        // 840 px spacer.
        if (launcher.mDeviceProfile.isVerticalBarLayout) {
            val mlp = layoutParams as ViewGroup.MarginLayoutParams
            mlp.leftMargin = insets.left
            mlp.topMargin = insets.top
            mlp.rightMargin = insets.right
            layoutParams = mlp
        } else {
            // Pad the bottom to IME height
            val ime = findViewById<View>(R.id.ime_spacer)
            val lp = ime.layoutParams
            lp.height = insets.bottom
            ime.layoutParams = lp
        }
    }

    override fun updateBackground(
        insetLeft: Int,
        insetTop: Int,
        insetRight: Int,
        insetBottom: Int
    ) {
        // In vertical bar layout both reveal and content backgrounds are inset by the same
        // amounts; otherwise the base drawable is used unchanged.
        if (launcher.mDeviceProfile.isVerticalBarLayout) {
            revealView.background = InsetDrawable(mBaseDrawable, insetLeft, insetTop, insetRight, insetBottom)
            contentView.background = InsetDrawable(ColorDrawable(Color.TRANSPARENT), insetLeft, insetTop, insetRight, insetBottom)
        } else {
            revealView.background = mBaseDrawable
        }
    }

    private val searchAdapter: SearchAdapter
        get() = searchAdapterLazy.value

    /**
     * This container never offers the delete target for its drags, but does offer the app-info
     * target.
     */
    override fun supportsDeleteDropTarget(dragInfo: ItemInfo): Boolean {
        return false
    }

    override fun supportsAppInfoDropTarget(): Boolean {
        return true
    }

    fun setApps(list: List<AppInfo>) {
        searchAppsList.setApps(list)
    }

    fun setPredictedApps(list: List<ComponentKeyMapper<AppInfo>>) {
        searchAppsList.setPredictedApps(list)
    }

    /**
     * Position scrolled to after new results arrive, which is the ad slot at the top.
     */
    private val DEFAULT_INDEX = 0
    private fun updateSearchResults(apps: List<AppInfo>?) {
        // A null or empty result shows the no-results message instead of the cards.
        if (apps == null || apps.isEmpty()) {
            searchAdapter.setList(null)
            resultsCard?.visibility = View.GONE
            resultsLabel?.visibility = View.GONE
            noResultsView?.visibility = View.VISIBLE
        } else {
            val adapterItems = ArrayList<Any>()
            // The AdItem always comes first, so three apps give four items with app i at position
            // i + 1.
            adapterItems.add(AdItem())
            adapterItems.addAll(apps)
            searchAdapter.setList(adapterItems)
            resultsList?.scrollToPosition(DEFAULT_INDEX)
            resultsCard?.visibility = View.VISIBLE
            resultsLabel?.visibility = View.VISIBLE
            noResultsView?.visibility = View.GONE
        }
    }

    /**
     * Callers check that days and hours are non-empty; days[0] is treated as today and hours[0] as
     * the current hour.
     */
    private fun showWeather(
        days: List<WeatherDay>,
        hours: List<WeatherHour>,
        weatherBean: WeatherBean
    ) {
        val today = days[0]
        val currentHour = hours[0]
        val minimum = today.temperature?.minimum
        val maximum = today.temperature?.maximum
        highLowView?.text = "H:${maximum?.value}°   L:${minimum?.value}°"

        // Falls back to the params country name when the bean's own name is null or empty.
        val country =
            if (weatherBean.countryName.isNullOrEmpty()) {
                weatherBean.params?.countryName
            } else {
                weatherBean.countryName
            }
        countryView?.text = country
        // The unit shown beside the current temperature comes from today's minimum temperature.
        temperatureUnitView?.text = "°${minimum?.unit}"
        currentTempView?.text = currentHour.temperature?.value.toString()
        // Caps the hourly rows at three: 12 hours give 3 rows, 2 hours give 2.
        val count = if(hours.size < 3) hours.size else 3
        runCatching {
            // Old rows are removed first so repeated calls do not stack rows.
            hourlyContainer?.removeAllViews()
        }
        for (i in 0 until count){
            val weatherHour = hours[i]
            val hourlyView = LayoutInflater.from(rootView.context).inflate(R.layout.item_hourly_weather, null, false)
            val timeView = hourlyView.findViewById<TextView>(R.id.tv_hourly_time)
            val iconView = hourlyView.findViewById<ImageView>(R.id.iv_hourly_icon)
            val tempView = hourlyView.findViewById<TextView>(R.id.tv_hourly_temp)
            // The pattern follows the device's 24-hour setting.
            val hFormatted = if (DateFormat.is24HourFormat(timeView.context)) "HH:mm" else "hh:mm"
            val formatter = SimpleDateFormat(hFormatted)
            // epochDateTime is treated as seconds and scaled to the milliseconds Date expects.
            timeView.text = formatter.format(Date(weatherHour.epochDateTime * 1000L))
            tempView.text = "${weatherHour.temperature?.value}°"
            runCatching {
                // Looks up the icon by the hour's weatherIcon code. A missing entry leaves the
                // layout's default image, and runCatching swallows any exception from the lookup.
                val res = WeatherHelper.weatherIconMapA[weatherHour.weatherIcon]
                if (res != null) {
                    iconView?.setImageResource(res)
                }
            }
            hourlyContainer?.addView(hourlyView, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT))
        }

        // The card is made visible only after all rows are built.
        weatherCard?.visibility = View.VISIBLE
    }

    /**
     * Ties v's visibility to a single drag through the shared DragController.
     */
    private class DragVisibilityListener(
        val view: View, // Create a new listener for each drag
        private val controller: DragController
    ) : DragController.DragListener {
        override fun onDragStart(dragObject: DropTarget.DragObject, options: DragOptions) {
            view.visibility = View.INVISIBLE
        }

        override fun onDragEnd() {
            view.visibility = View.VISIBLE
            // Unregisters itself so the listener does not react to later drags.
            controller.removeDragListener(this)
        }
    }
}
