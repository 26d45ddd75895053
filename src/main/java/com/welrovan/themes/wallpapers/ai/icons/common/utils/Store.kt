package com.welrovan.themes.wallpapers.ai.icons.common.utils

import android.content.Context
import com.google.gson.Gson
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import java.io.File

object Store {

    val gson by lazy { Gson() }

    /**
     * Reads return the default when the provider is null or the call throws. Puts return false
     * then.
     */
    fun getBoolean(key: String, default: Boolean): Boolean = runCatching {
        storeInstance.defaultMmkv?.b(key, default)
    }.getOrNull() ?: default

    fun getInt(key: String, default: Int): Int = runCatching {
        storeInstance.defaultMmkv?.c(key, default)
    }.getOrNull() ?: default

    fun getLong(key: String, default: Long): Long = runCatching {
        storeInstance.defaultMmkv?.d(key, default)
    }.getOrNull() ?: default

    /**
     * isMultiProcess selects ashmemMmkv. Both a missing value and a failure yield "".
     */
    fun getString(key: String, isMultiProcess: Boolean): String = runCatching {
        if (isMultiProcess) {
            storeInstance.ashmemMmkv?.e(key)
        } else {
            storeInstance.defaultMmkv?.e(key)
        }
    }.getOrNull() ?: ""


    fun putBoolean(key: String, value: Boolean): Boolean = runCatching {
        storeInstance.defaultMmkv?.j(key, value)
    }.getOrNull() ?: false

    fun putInt(key: String, value: Int): Boolean = runCatching {
        storeInstance.defaultMmkv?.g(key, value)
    }.getOrNull() ?: false

    fun putLong(key: String, value: Long): Boolean = runCatching {
        storeInstance.defaultMmkv?.h(key, value)
    }.getOrNull() ?: false


    fun putStringInProcess(key: String, value: String, isMultiProcess: Boolean): Boolean =
        runCatching {
            if (isMultiProcess) {
                storeInstance.ashmemMmkv?.i(key, value)
            } else {
                storeInstance.defaultMmkv?.i(key, value)
            }
        }.getOrNull() ?: false

    fun putString(key: String, value: String): Boolean = putStringInProcess(key, value, false)

    /**
     * Returns true whenever nothing throws, even when defaultMmkv is null.
     */
    fun removeKey(key: String): Boolean = runCatching {
        storeInstance.defaultMmkv?.o(key)
        true
    }.getOrElse {
        false
    }


    /**
     * A null themeId does nothing. Only a regular file is deleted, and errors are printed, not
     * thrown.
     */
    fun deleteSavedObject(themeId: String?) {
        try {
            val context = LauncherApplication.instance()
            if (themeId != null) {
                // getDir creates saved_objects if it is absent.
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
