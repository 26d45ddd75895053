package com.welrovan.themes.wallpapers.ai.icons.common.utils

import com.tencent.mmkv.MMKV

class MmkvProvider() {

    fun getDefaultMmkv(): MMKV? {
        // Both getters share one cached instance under the LauncherUtils class lock, so whichever
        // runs first decides what both return.
        synchronized(LauncherUtils::class.java){
            try {
                if(LauncherUtils.mmkvInstance == null){
                    LauncherUtils.mmkvInstance = MMKV.f()
                }
                return LauncherUtils.mmkvInstance
            }catch (e: Throwable){
                return null
            }
        }
    }

    fun getAshmemMmkv(): MMKV? {
        synchronized(LauncherUtils::class.java){
            try {
                if(LauncherUtils.mmkvInstance == null){
                    LauncherUtils.mmkvInstance = MMKV.n()
                }
                return LauncherUtils.mmkvInstance
            }catch (e: Throwable){
                return null
            }
        }
    }
}
