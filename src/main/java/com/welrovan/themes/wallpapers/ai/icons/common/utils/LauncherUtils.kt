/*
 * Gathers the static shortcuts that other apps declare in their manifests, and holds a few small
 * shared helpers. getShortcuts reads each matching launcher activity's compiled manifest to find
 * its android.app.shortcuts meta-data. It then parses that XML resource into
 * ShortcutInfoCompatBackport objects and keeps those whose intent resolves to a usable activity.
 * formatTimeAgo turns a timestamp into a relative or dated label, and the put helpers wrap
 * nullable values as JSON elements for BillingResultHandler.putValue. The companion also holds the
 * MMKV cache that MmkvProvider fills under this class's lock.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.utils

import android.content.ComponentName
import android.content.Context
import android.content.pm.LauncherApps
import android.content.res.Resources
import android.os.Process
import android.text.format.DateFormat
import app.billing.BillingResultHandler
import com.android.launcher3.Utilities
import com.android.launcher3.shortcuts.ShortcutInfoCompatBackport
import com.google.gson.internal.ObjectConstructor
import com.tencent.mmkv.MMKV
import java.util.Date
import java.util.TreeSet
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import lock.LockHolder
import org.xmlpull.v1.XmlPullParser
import symbols.NamedSymbol

class LauncherUtils : ObjectConstructor<Any> {

    /**
     * Returns a new empty TreeSet on every call, so built instances never share state; elements
     * added later must be mutually Comparable.
     */
    override fun construct(): Any {
        return TreeSet<Any>()
    }

    companion object {
        /**
         * MmkvProvider.defaultMmkv sets this on first use, under the LauncherUtils class lock.
         */
        @JvmField
        var mmkvInstance: MMKV? = null

        @JvmField
        var emptyString: String = ""

        @JvmField
        var lockHolder: LockHolder = LockHolder(1)

        /**
         * Named marker objects; each is one shared instance created when the companion loads.
         */
        @JvmField
        val COMPLETING_ALREADY = NamedSymbol("COMPLETING_ALREADY", 4)

        @JvmField
        val COMPLETING_WAITING_CHILDREN = NamedSymbol("COMPLETING_WAITING_CHILDREN", 4)

        @JvmField
        val COMPLETING_RETRY = NamedSymbol("COMPLETING_RETRY", 4)

        @JvmField
        val TOO_LATE_TO_CANCEL = NamedSymbol("TOO_LATE_TO_CANCEL", 4)

        @JvmField
        val SEALED = NamedSymbol("SEALED", 4)

        @JvmField
        val CLOSED = NamedSymbol("CLOSED", 4)

        /**
         * Below Android 6.0 this returns an empty list. The user argument is passed to
         * getActivityList as the package to list. A non-null componentName narrows the result to
         * that one activity.
         */
        @JvmStatic
        fun getShortcuts(context: Context, launcherApps: LauncherApps, componentName: ComponentName?, user: String?): List<ShortcutInfoCompatBackport> {
            val shortcuts = ArrayList<ShortcutInfoCompatBackport>()

            if (Utilities.ATLEAST_MARSHMALLOW) {
                val infos = launcherApps.getActivityList(user, Process.myUserHandle())
                for (info in infos) {
                    if (componentName != null && componentName != info.componentName) {
                        continue
                    }

                    val packageName = info.componentName.packageName
                    val activity = info.componentName
                    val pm = context.packageManager
                    val activityName = activity.className
                    val activityAttrs: MutableMap<String, String> = HashMap()
                    val appResources: Resources

                    // A failure for one activity is printed, and the loop moves on to the next
                    // activity; shortcuts already added stay in the list.
                    try {
                        appResources = pm.getResourcesForApplication(packageName)
                        val assetManager = appResources.assets

                        val manifestName = "AndroidManifest.xml"

                        // Opens the package's compiled binary manifest through its AssetManager.
                        val xml = assetManager.openXmlResourceParser(manifestName)

                        // Holds the name of the most recent activity or activity-alias tag, so a
                        // later meta-data tag is credited to the activity that encloses it.
                        var currentActivity: String? = ""
                        var resourceValue: String? = null

                        var event: Int
                        while (xml.nextToken().also { event = it } != XmlPullParser.END_DOCUMENT) {
                            if (event == XmlPullParser.START_TAG) {
                                val tagName = xml.name
                                if (tagName == "activity" || tagName == "activity-alias") {
                                    activityAttrs.clear()
                                    for (i in 0 until xml.attributeCount) {
                                        activityAttrs[xml.getAttributeName(i)] = xml.getAttributeValue(i)
                                    }

                                    if (activityAttrs.containsKey("name")) {
                                        currentActivity = activityAttrs["name"]
                                    }
                                } else if (tagName == "meta-data") {
                                    // Only meta-data under the activity being examined counts,
                                    // compared against the full class name from its ComponentName.
                                    if (currentActivity == activityName) {
                                        activityAttrs.clear()
                                        for (i in 0 until xml.attributeCount) {
                                            activityAttrs[xml.getAttributeName(i)] = xml.getAttributeValue(i)
                                        }

                                        if (activityAttrs.containsKey("name") && activityAttrs["name"] == "android.app.shortcuts") {
                                            if (activityAttrs.containsKey("resource")) {
                                                // If several matching meta-data tags appear, the
                                                // last one's resource wins.
                                                resourceValue = activityAttrs["resource"]
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        xml.close()

                        // Parse shortcuts from resource
                        if (resourceValue != null) {
                            // When getIdentifier returns 0, the first character is dropped and the
                            // rest is parsed as a decimal id, so "@2131820544" gives 2131820544. A
                            // non-numeric value throws into the outer catch.
                            val resId = appResources.getIdentifier(resourceValue, null, packageName)
                                .takeIf { it != 0 } ?: resourceValue.substring(1).toInt()
                            val shortcutsParser = appResources.getXml(resId)
                            try {

                            while (shortcutsParser.nextToken() != XmlPullParser.END_DOCUMENT) {
                                if (shortcutsParser.eventType == XmlPullParser.START_TAG
                                    && shortcutsParser.name == "shortcut") {
                                    // The parser is positioned on this shortcut tag. A shortcut
                                    // that fails to build is printed and skipped without stopping
                                    // the scan.
                                    val shortcutInfo = try {
                                        ShortcutInfoCompatBackport(
                                            context,
                                            appResources,
                                            packageName,
                                            activity,
                                            shortcutsParser
                                        )
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        null
                                    }

                                    // Verify shortcut
                                    if (shortcutInfo != null && shortcutInfo.id != null) {
                                        // Keeps a shortcut only if its package-stripped intent
                                        // resolves to at least one default or exported activity;
                                        // the break adds it once even when several match.
                                        val intent = ShortcutInfoCompatBackport.stripPackage(shortcutInfo.makeIntent())
                                        val resolved = pm.queryIntentActivities(intent, 0)

                                        for (resolveInfo in resolved) {
                                            if (resolveInfo.isDefault || resolveInfo.activityInfo.exported) {
                                                shortcuts.add(shortcutInfo)
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                            } finally {
                                // Closes the parser even when parsing throws.
                                shortcutsParser.close()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            return shortcuts
        }

        /**
         * Uses truncating division at each unit. For example, 7,250,000 ms becomes 7250 s, then
         * 120 min, then 2 hours, so hours_ago with 2 is returned.
         */
        @JvmStatic
        fun formatTimeAgo(context: Context, timestamp: Long): String {
            val now = System.currentTimeMillis()
            // A timestamp in the future clamps to 0 and reads as 0 seconds ago.
            val diff = (now - timestamp).coerceAtLeast(0)

            val seconds = diff / 1000
            if (seconds < 60) return context.getString(com.welrovan.themes.wallpapers.ai.icons.R.string.seconds_ago, seconds)

            val minutes = seconds / 60
            if (minutes < 60) return context.getString(com.welrovan.themes.wallpapers.ai.icons.R.string.minutes_ago, minutes)

            val hours = minutes / 60
            if (hours < 24) return context.getString(com.welrovan.themes.wallpapers.ai.icons.R.string.hours_ago, hours)

            val days = hours / 24
            // Up to and including 3 days stays relative; from 4 days on, the date is shown in the
            // locale's date format.
            if (days <= 3) return context.getString(com.welrovan.themes.wallpapers.ai.icons.R.string.days_ago, days)

            val date = Date(timestamp)
            return DateFormat.getDateFormat(context).format(date)
        }

        /**
         * Null becomes JsonNull, otherwise a boolean primitive.
         */
        @JvmStatic
        fun putBoolean(obj: BillingResultHandler, key: String, value: Boolean?): JsonElement? {
            return obj.putValue(key, if (value == null) JsonNull else JsonPrimitive(value))
        }

        /**
         * The nullable value goes straight to JsonPrimitive, whose kotlinx.serialization factory
         * yields JsonNull for null.
         */
        @JvmStatic
        fun putNumber(obj: BillingResultHandler, key: String, value: Number?): JsonElement? {
            return obj.putValue(key, JsonPrimitive(value))
        }

        @JvmStatic
        fun putString(obj: BillingResultHandler, key: String, value: String?): JsonElement? {
            return obj.putValue(key, JsonPrimitive(value))
        }
    }
}
