/*
 * Startup task that reads the static window session from WindowManagerGlobal and swaps in a
 * dynamic proxy that forwards to WindowSessionInvocationHandler wrapping the original. Any
 * exception in that step leaves the field as it was. The default uncaught exception handler is
 * then wrapped in either case, with the previous handler, possibly null, passed in.
 */
package com.welrovan.themes.wallpapers.ai.icons.app

import com.welrovan.themes.wallpapers.ai.icons.common.utils.NamedTask
import com.welrovan.themes.wallpapers.ai.icons.common.utils.UncaughtExceptionHandlerWrapper
import com.welrovan.themes.wallpapers.ai.icons.common.utils.WindowSessionInvocationHandler

import java.lang.reflect.Proxy

class HookHelperTask : NamedTask("HookHelper") {
    override fun run() {
        // Replace the global window session with a proxy; failures are ignored
        try {
            val wms = Class.forName("android.view.WindowManagerGlobal")
            val windowManagerObjectField = wms.getDeclaredField("sWindowSession")
            windowManagerObjectField.isAccessible = true
            // The field is static, so it is read with a null receiver; it stays null until the
            // session is first created.
            var windowManagerObjectValue = windowManagerObjectField.get(null)
            if (windowManagerObjectValue == null) {
                val getWindowSessionMethod = wms.getDeclaredMethod("getWindowSession")
                getWindowSessionMethod.isAccessible = true
                // The getter creates the session when none exists, so there is an object whose
                // interfaces the proxy can copy.
                windowManagerObjectValue = getWindowSessionMethod.invoke(null)
            }
            // The proxy uses the session's own class loader and interfaces.
            windowManagerObjectField[
                null] =
                Proxy.newProxyInstance(windowManagerObjectValue.javaClass.classLoader, windowManagerObjectValue.javaClass.interfaces, WindowSessionInvocationHandler(windowManagerObjectValue))
        } catch (e: Exception) {
        }

        // Wrap the current default handler
        val mApplicationUIExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(
            UncaughtExceptionHandlerWrapper(
                mApplicationUIExceptionHandler
            )
        )
    }
}
