/*
 * Fetches news recommendations and reports item visibility for the news feed through one shared
 * OkHttp client. A caller picks one of the two placement lists and passes it to getTaboolaData,
 * which builds the JSON body with buildRequestBody and parses the reply into TaboolaData. After
 * items are shown, reportTaboolaTrack fires their visible-event URLs. The publisher id, the
 * endpoint, the user agent and the ad flag are all resolved lazily on first use, then kept for the
 * life of the process.
 */
package com.welrovan.themes.wallpapers.ai.icons.taboola

import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.common.config.RemoteConfigRepository
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.isPremium
import com.welrovan.themes.wallpapers.ai.icons.common.utils.LauncherUtils
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.taboola.model.TaboolaData
import com.welrovan.themes.wallpapers.ai.icons.taboola.model.TaboolaPlacementItem
import com.welrovan.themes.wallpapers.ai.icons.taboola.model.TaboolaRequestApp
import com.welrovan.themes.wallpapers.ai.icons.taboola.model.TaboolaRequestBody
import com.welrovan.themes.wallpapers.ai.icons.taboola.model.TaboolaRequestPlacement
import com.welrovan.themes.wallpapers.ai.icons.taboola.model.TaboolaRequestSource
import com.welrovan.themes.wallpapers.ai.icons.taboola.model.TaboolaRequestUser
import com.welrovan.themes.wallpapers.ai.icons.taboola.model.TaboolaRequestView
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

object TaboolaHelper {

    /**
     * Read once from remote config, so later config updates do not change it. It fills both the
     * URL path and the request source.
     */
    private val publishId by lazy { RemoteConfigRepository.getString2("news_language", "YOUR_PUBLISHER_ID") }
    /** The recommendations host: the system property `news.url`, else this machine. */
    private val baseUrl by lazy { (System.getProperty("news.url") ?: "http://127.0.0.1:8080/") + "2.0/json/LANGUAGE_ID/recommendations.get".replace("LANGUAGE_ID", publishId) }

    /**
     * One client serves both the fetch and the tracking calls, with 30-second timeouts, no
     * response cache and redirects followed.
     */
    private val okHttpClient by lazy {
        OkHttpClient.Builder()
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .cache(null)
            .followRedirects(true)
            .build()
    }

    /**
     * An empty string is used when the property is unset, and that value is sent as the user agent
     * in every request body.
     */
    private val agent: String by lazy { System.getProperty("http.agent").orEmpty() }

    /**
     * Evaluated once, so a premium purchase made later in the process does not turn this off. It
     * is true only when the config value is exactly "1" and the user is not premium.
     */
    val INSERT_AD by lazy { RemoteConfigRepository.getString2("news_native_show", "0") == "1" && !isPremium() }

    /**
     * The advertising id is sent as an empty string when unavailable. If Gson throws, the body
     * becomes an empty string that is still labelled application/json.
     */
    fun buildRequestBody(session: String, viewId: String, placementList: ArrayList<TaboolaRequestPlacement>): RequestBody {
        val app = TaboolaRequestApp("YOUR_TABOOLA_API_KEY", "CLIENT", "mobile", "themepackLauncher")
        val source = TaboolaRequestSource(publishId, "home", "https://play.google.com/store/apps/details?id=com.welrovan.themes.wallpapers.ai.icons")
        val user = TaboolaRequestUser(agent, session, SystemUtils.getGaid().orEmpty())
        val view = TaboolaRequestView(viewId)
        val requestBody = TaboolaRequestBody(placementList, app, source, user, view)
        return runCatching { Store.getGson().toJson(requestBody) }.getOrNull().orEmpty().toRequestBody("application/json".toMediaTypeOrNull())
    }

    /**
     * Strips " UTC" and parses the rest in UTC with US month and day names, then hands the epoch
     * millis to formatTimeAgo. A null or empty input, text that does not match the pattern, or any
     * exception gives null. The `return null` inside let leaves this function directly.
     */
    fun formatServerDate(string: String?): String? = runCatching {
        string?.replace(" UTC", "").let { if (it.isNullOrEmpty()) return null; it }.run {
            SimpleDateFormat("E, dd MMM yyyy HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(this)?.run {
                LauncherUtils.formatTimeAgo(LauncherApplication.getInstance(), time)
            }
        }
    }.getOrNull()

    /**
     * Runs the blocking call on the IO dispatcher. The status code is not checked, so any body
     * that comes back is handed to Gson, and a missing body parses to null. Network and JSON
     * errors also yield null.
     */
    suspend fun getTaboolaData(session: String, viewId: String, placementList: ArrayList<TaboolaRequestPlacement>): TaboolaData? = withContext(Dispatchers.IO) {
        try {
            Request.Builder().url(baseUrl).post(buildRequestBody(session, viewId, placementList)).build().run {
                Store.getGson().fromJson(okHttpClient.newCall(this).execute().body?.string(), TaboolaData::class.java)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Only items with a non-empty visible URL send a GET. The calls are enqueued, so this returns
     * without waiting for them. Each response is closed, and failures are dropped.
     */
    suspend fun reportTaboolaTrack(placementList: List<TaboolaPlacementItem?>?) {
        withContext(Dispatchers.IO) {
            try {
                placementList?.forEach { item ->
                    item?.events?.visible?.takeIf { it.isNotEmpty() }?.let {
                        Request.Builder().url(it).build().run {
                            okHttpClient.newCall(this).enqueue(object : Callback {
                                override fun onFailure(call: Call, e: IOException) {}
                                override fun onResponse(call: Call, response: Response) { response.close() }
                            })
                        }
                    }
                }
            } catch (e: Exception) {
                // tracking failures are ignored
            }
        }
    }

    /**
     * Six placements, built once and shared as one mutable list by every caller.
     */
    val newsPlacement by lazy {
        arrayListOf(
        TaboolaRequestPlacement("Sponsored newslist1-1", 1, "mix"),
        TaboolaRequestPlacement("Editorial Trending newslist1-2", 1, "mix"),
        TaboolaRequestPlacement("Editorial Entertainment newslist1-3", 1, "mix"),
        TaboolaRequestPlacement("Sponsored newslist1-4", 1, "mix"),
        TaboolaRequestPlacement("Editorial Lifestyle newslist1-5", 1, "mix"),
        TaboolaRequestPlacement("Editorial News newslist1-6", 1, "mix")
    ) }

    /**
     * Mirrors newsPlacement with minscreen names, in the same order and with the same values.
     */
    val minscreenPlacement by lazy {  arrayListOf(
        TaboolaRequestPlacement("Sponsored minscreen1-1", 1, "mix"),
        TaboolaRequestPlacement("Editorial Trending minscreen1-2", 1, "mix"),
        TaboolaRequestPlacement("Editorial Entertainment minscreen1-3", 1, "mix"),
        TaboolaRequestPlacement("Sponsored minscreen1-4", 1, "mix"),
        TaboolaRequestPlacement("Editorial Lifestyle minscreen1-5", 1, "mix"),
        TaboolaRequestPlacement("Editorial News minscreen1-6", 1, "mix")
    ) }
}
