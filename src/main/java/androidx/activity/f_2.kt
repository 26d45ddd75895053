package androidx.activity

import android.content.Context
import com.tencent.mmkv.MMKV

/**
 * Runnable that does one start-up job, chosen by kind. Kind 12 opens the key-value store
 * (MMKV) that Store reads, from the context handed in by attachBaseContext.
 */
class f_2(private val arg: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            12 -> MMKV.initialize(arg as Context)
        }
    }
}
