package ads.mediation

import ads.adapter.AdAdapter
import ads.adapter.ErrorCallback
import androidx.appcompat.view.a_2

class InitCallback(
    val initTarget: AdAdapter,
) : ErrorCallback {
    /**
     * Logs the adapter class name and msg; the success flag is written as the literal true.
     */
    override fun onError(msg: String?) {
        a_2.v(
            StringBuilder("init ").append(initTarget::class.java.name).append(" success  = ")
                .append(true).append(" msg = "),
            msg
        )
    }
}
