package com.welrovan.themes.wallpapers.ai.icons.common.utils

import com.tencent.mmkv.MMKV

class MmkvProvider() {

    val defaultMmkv: MMKV? get() {
        // Both getters share one cached instance under the LauncherUtils class lock, so whichever
        // runs first decides what both return.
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
            try {
                if(LauncherUtils.mmkvInstance == null){
                    LauncherUtils.mmkvInstance = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
                }
                return LauncherUtils.mmkvInstance
            }catch (e: Throwable){
                return null
            }
        }
    }
}
