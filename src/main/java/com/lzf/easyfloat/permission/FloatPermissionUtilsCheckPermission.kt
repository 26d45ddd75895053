/*
 * Decides whether the app may draw overlay windows, choosing the check from the device's build
 * display id read through a getprop subprocess. If the display id contains "flyme", a reflective
 * AppOpsManager.checkOp call must return MODE_ALLOWED. For any other id, or when no id could be
 * read, the static Settings.canDrawOverlays is called by reflection.
 */
package com.lzf.easyfloat.permission

import android.app.AppOpsManager
import android.content.Context
import android.os.Binder
import android.provider.Settings
import android.util.Log
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale

/**
 * 检查悬浮窗权限
 *
 * @param context 上下文
 * @return 是否拥有悬浮窗权限
 */
private fun checkFloatPermission(context: Context): Boolean {
    var bufferedReader: BufferedReader? = null
    var line: String? = null
    var process: Process? = null
    try {
        // Only the first output line is read; if starting the process or reading fails, line stays
        // null and the canDrawOverlays branch is used.
        process = Runtime.getRuntime().exec("getprop ro.build.display.id")
        bufferedReader = BufferedReader(InputStreamReader(process.inputStream), 1024)
        line = bufferedReader.readLine()
        bufferedReader.close()
    } catch (e: Exception) {
        line = null
    } finally {
        try {
            bufferedReader?.close()
        } catch (e1: IOException) {
        }
        // The subprocess is destroyed whether or not reading succeeded.
        process?.destroy()
    }

    // Flyme 系统通过 AppOpsManager.checkOp 检查，其余系统通过 Settings.canDrawOverlays 检查
    if (line != null && (line.contains("flyme") || line.lowercase(Locale.getDefault()).contains("flyme"))) {
        val manager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager?
        return try {
            // Passes the op code 24, the caller's uid and the package name; a reflection failure
            // or a non-Integer result is caught and reported as false.
            val result = AppOpsManager::class.java.getDeclaredMethod(
                "checkOp",
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java
            )
                .invoke(manager, 24, Binder.getCallingUid(), context.packageName) as Int
            result == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            Log.getStackTraceString(e)
            false
        }
    } else {
        try {
            val cls: Class<*> = Settings::class.java
            val method = cls.getDeclaredMethod(
                "canDrawOverlays",
                Context::class.java
            )
            // canDrawOverlays is static, so it is invoked with a null receiver.
            return method.invoke(null, context) as Boolean
        } catch (e: Exception) {
            Log.getStackTraceString(e)
        }
    }
    // Reached only when the canDrawOverlays reflection throws, so that case reports true.
    return true
}
