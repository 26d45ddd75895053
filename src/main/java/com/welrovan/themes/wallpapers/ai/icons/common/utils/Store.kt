/*
 * Wraps key-value reads and writes on a lazily created MmkvProvider, plus a shared Gson and
 * deletion of saved-object files. Reads fall back to the given default, and writes report false,
 * when the handle is null or the call throws. Strings can be routed to the ashmem handle instead.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.utils

import android.content.Context
import com.google.gson.Gson
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import java.io.File

object Store {

    /**
     * Renaming the JVM getter avoids a clash with getGson() below.
     */
    @get:JvmName("gsonValue")
    val gson by lazy { Gson() }

    /** The same Gson, under the call form most callers use. */
    fun getGson(): Gson = gson

    /**
     * The default covers both a missing key, handled inside decodeBool, and a null handle or
     * thrown error, handled by the elvis.
     */
    fun getBoolean(key: String, default: Boolean): Boolean = runCatching {
        storeInstance.defaultMmkv?.decodeBool(key, default)
    }.getOrNull() ?: default

    fun getInt(key: String, default: Int): Int = runCatching {
        storeInstance.defaultMmkv?.decodeInt(key, default)
    }.getOrNull() ?: default

    fun getLong(key: String, default: Long): Long = runCatching {
        storeInstance.defaultMmkv?.decodeLong(key, default)
    }.getOrNull() ?: default

    /**
     * A missing key, a null handle and a failure all give an empty string, so an empty stored
     * value looks the same as an absent one.
     */
    fun getString(key: String, isMultiProcess: Boolean): String = runCatching {
        if (isMultiProcess) {
            storeInstance.ashmemMmkv?.decodeString(key)
        } else {
            storeInstance.defaultMmkv?.decodeString(key)
        }
    }.getOrNull() ?: ""


    fun putBoolean(key: String, value: Boolean): Boolean = runCatching {
        storeInstance.defaultMmkv?.encode(key, value)
    }.getOrNull() ?: false

    fun putInt(key: String, value: Int): Boolean = runCatching {
        storeInstance.defaultMmkv?.encode(key, value)
    }.getOrNull() ?: false

    fun putLong(key: String, value: Long): Boolean = runCatching {
        storeInstance.defaultMmkv?.encode(key, value)
    }.getOrNull() ?: false


    fun putStringInProcess(key: String, value: String, isMultiProcess: Boolean): Boolean =
        runCatching {
            if (isMultiProcess) {
                storeInstance.ashmemMmkv?.encode(key, value)
            } else {
                storeInstance.defaultMmkv?.encode(key, value)
            }
        }.getOrNull() ?: false

    fun putString(key: String, value: String): Boolean = putStringInProcess(key, value, false)

    /**
     * Gives true even when the handle is null, because the safe call skips quietly; only a thrown
     * exception gives false.
     */
    fun removeKey(key: String): Boolean = runCatching {
        storeInstance.defaultMmkv?.removeValueForKey(key)
        true
    }.getOrElse {
        false
    }


    /**
     * Files sit in the app's private saved_objects directory, named by theme id. A null id or a
     * missing file does nothing, and errors are only logged.
     */
    fun deleteSavedObject(themeId: String?) {
        try {
            val context = LauncherApplication.instance()
            if (themeId != null) {
                val objectFile = File(context.getDir("saved_objects", Context.MODE_PRIVATE), themeId)
                if (objectFile.exists() && objectFile.isFile) {
                    objectFile.delete()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val storeInstance: MmkvProvider by lazy { MmkvProvider() }
    private val multiProcessInstance: MmkvProvider by lazy { MmkvProvider() }

}
