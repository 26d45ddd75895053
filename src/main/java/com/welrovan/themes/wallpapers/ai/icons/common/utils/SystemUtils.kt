/*
 * Gathers device readings and system-screen launchers in one object. Battery level, screen height,
 * Wi-Fi state, the low-memory flag and the advertising ID are cached in fields after the first
 * successful read, so later calls return the stored value. The launch helpers add
 * FLAG_ACTIVITY_NEW_TASK and swallow exceptions from startActivity.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.utils

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Point
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

object SystemUtils {
    var isInitialized = false

    /**
     * Computed once on first access; true only for one fixed manufacturer and model pair.
     */
    val blackList: Boolean by lazy {
        (Build.MANUFACTURER == "HUAWEI" && Build.MODEL == "MRD-LX2")
    }

    /**
     * Uses the given context, or else the application instance. A failed read leaves batteryLevel
     * at -1, so the next call tries again.
     */
    fun getBatteryLevel(context: Context? = null): Int {
        if (batteryLevel == -1) {
            try {
                batteryLevel =
                    (context ?: LauncherApplication.instance).getSystemService(Context.BATTERY_SERVICE)
                        .let {
                            (it as BatteryManager).getIntProperty(
                                BatteryManager.BATTERY_PROPERTY_CAPACITY
                            )
                        }
            } catch (ex: Exception) {
            }
        }
        return batteryLevel
    }

    fun sendEmail(context: Context, to: String?, subject: String?) {
        try {
            val mailto = "mailto:${to}"
            val targetEmail = Uri.parse(mailto)
            val intent = Intent(Intent.ACTION_SENDTO)
            // Needed because context may not be an activity. Any exception, such as no app
            // handling mailto, is dropped.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.data = targetEmail

            if (subject != null) {
                intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    /**
     * Converts the brightness setting, taken as 0 to 255, into a rounded percentage: 128 gives 128
     * / 255 * 100 = 50.2, returned as 50.
     */
    fun getScreenBrightness(): Int {
        try {
            val contentResolver = LauncherApplication.instance.getContentResolver()
            if (contentResolver != null) {
                val brightness =
                    Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS)
                if (brightness == 0) return 0

                val percent = (brightness / 255.0f * 100f).roundToInt()
                return percent
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returned when the resolver is null or the setting cannot be read.
        return 50
    }

    private var gaid: String? = null
    /**
     * A non-empty cached value wins; otherwise each call reads Store again under the key GAID.
     */
    fun getGaid(): String? {
        if (!TextUtils.isEmpty(gaid)) {
            return gaid
        }
        gaid = Store.getString("GAID", false)
        return gaid
    }

    var isChecked = false
    /**
     * Returns at once. When nothing is stored, the lookup runs later on IoScope, so getGaid may
     * return nothing until it finishes.
     */
    fun initGAID(context: Context) {
        val localGaid = getGaid()
        if (TextUtils.isEmpty(localGaid)) {
            IoScope.launch {
                var adInfo: AdvertisingIdClient.Info? = null
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                } catch (e: Exception) {
                }
                // A failed lookup leaves gaid null; only a non-empty ID is written to Store.
                this@SystemUtils.gaid = adInfo?.id
                if (!TextUtils.isEmpty(this@SystemUtils.gaid)) {
                    Store.putString("GAID", SystemUtils.gaid!!)
                }
            }
        } else {
            gaid = localGaid
        }
    }

    /**
     * Without this, the property getter would compile to getScreenHeight() and clash on the JVM
     * with the function below.
     */
    @get:JvmName("screenHeightValue")
    val screenHeight: Int get() = getScreenHeight()
    private var measuredScreenHeight = 0
    /**
     * Full display height from getRealSize, system bars included. It is measured once, with 0
     * meaning not yet measured.
     */
    fun getScreenHeight(): Int {
        if (measuredScreenHeight == 0) {
            val windowMgr =
                LauncherApplication.instance.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowMgr.defaultDisplay
            val point = Point()
            display.getRealSize(point)
            measuredScreenHeight = point.y
        }
        return measuredScreenHeight
    }

    /**
     * Read once at object initialisation, so later rotation is not reflected.
     */
    val screenWidth: Int = Resources.getSystem().displayMetrics.widthPixels

    // Scales relative to a 360-pixel-wide screen
    fun widthPercent(value: Int): Float {
        // The division is fractional: 1080 gives 3, and 1000 gives about 2.78.
        return value.toFloat() * (screenWidth / 360f)
    }

    var isBluetoothOn: Boolean? = null
    var wifiEnabled: Boolean? = null
    var density: Float = 0f
    var batteryLevel: Int = -1

    /**
     * The first successful read is cached in wifiEnabled. A failure returns false uncached, so the
     * next call retries.
     */
    fun isWifiEnabled2(context: Context): Boolean {
        if (wifiEnabled != null) {
            return wifiEnabled!!
        } else {
            try {
                val wifi = context.applicationContext
                    .getSystemService(Context.WIFI_SERVICE) as WifiManager
                wifiEnabled = wifi.isWifiEnabled
                return wifiEnabled!!
            } catch (e: Exception) {
                return false
            }
        }
    }

    fun openUrl(context: Context, url: String) {
        try {
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            val contentUrl = Uri.parse(url)
            intent.data = contentUrl
            // Assigning flags replaces earlier ones. Errors such as no app for the URL are only
            // printed.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    var lowMemory: Boolean? = null
    /**
     * Measured once and cached. availMem is in bytes, so less than 1,000,000,000 counts as low;
     * 800,000,000 gives true.
     */
    fun isLowMemory(context: Context): Boolean {
        if (lowMemory == null) {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memInfo = ActivityManager.MemoryInfo()
            manager.getMemoryInfo(memInfo)
            val availableMb = memInfo.availMem
            lowMemory = availableMb < 1000 * 1000 * 1000
        }
        return lowMemory == true
    }

    fun openAppSettings(context: Context) {
        // Sets the application's ignoreAds flag before leaving for this package's system details
        // page.
        LauncherApplication.instance.ignoreAds = true

        try {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", context.packageName, null))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    /**
     * Tries location settings first; if that launch throws, the same intent is reused with the
     * general settings action.
     */
    fun openLocationSettings(context: Context) {
        LauncherApplication.instance.ignoreAds = true

        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
            context.startActivity(intent)
        } catch (e: Exception) {
            try {
                intent.action = Settings.ACTION_SETTINGS
                context.startActivity(intent)
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel: at density 2.75, 10 dp gives 27.5
     * + 0.5, which becomes 28 px.
     */
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5F).toInt()
    fun dpToPixels(dpValue: Int) = (Resources.getSystem().displayMetrics.density * dpValue + 0.5F).toInt()
    /**
     * Unrounded: 10 dp at density 2.75 gives 27.5.
     */
    fun dpToPxFloat(dp: Int): Float {
        val metrics: DisplayMetrics = Resources.getSystem().displayMetrics
        return dp * metrics.density
    }
}
