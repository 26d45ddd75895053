package ads.mediation

import ads.adapter.AdAdapter
import ads.adapter.ErrorCallback
import com.google.android.play.core.appupdate.e_2

class InitCallback(
    val initTarget: AdAdapter,
) : ErrorCallback {
    /**
     * Logs the adapter class name and msg; the success flag is written as the literal true.
     */
    override fun onError(msg: String) {
        e_2.s("init ${initTarget::class.java.name} success  = true msg = $msg")
    }
}
