package com.welrovan.themes.wallpapers.ai.icons.common.utils

import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * Stands in for the process's window session (HookHelperTask): every call goes on to the real
 * session, and an exception it throws reaches the caller as itself, not wrapped.
 */
class WindowSessionInvocationHandler(private val session: Any) : InvocationHandler {
    override fun invoke(proxy: Any?, method: Method, args: Array<out Any?>?): Any? {
        try {
            return method.invoke(session, *(args ?: emptyArray()))
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }
}
