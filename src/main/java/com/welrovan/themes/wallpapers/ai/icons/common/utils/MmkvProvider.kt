/*
 * Lazily creates and caches two MMKV instances: the default one in LauncherUtils.mmkvInstance and
 * a multi-process one in a private field. Both getters lock on the LauncherUtils class, so each
 * instance is created at most once.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.utils

import com.tencent.mmkv.MMKV

class MmkvProvider() {

    val defaultMmkv: MMKV? get() {
        // Each getter keeps its own cached instance under the LauncherUtils class lock, so the
        // default and multi-process instances stay separate.
        synchronized(LauncherUtils::class.java){
            try {
                if(LauncherUtils.mmkvInstance == null){
                    LauncherUtils.mmkvInstance = MMKV.defaultMMKV()
                }
                return LauncherUtils.mmkvInstance
            }catch (e: Throwable){
                return null
            }
        }
    }

    val ashmemMmkv: MMKV? get() {
        synchronized(LauncherUtils::class.java){
            // In both getters, any Throwable yields null and leaves the cache unset, so the next
            // call tries again.
            try {
                if(ashmemInstance == null){
                    ashmemInstance = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
                }
                return ashmemInstance
            }catch (e: Throwable){
                return null
            }
        }
    }

    private companion object {
        private var ashmemInstance: MMKV? = null
    }
}
