/*
 * Supplies the values the billing data source is built from: the public key text, an application
 * context and a coroutine scope. Each value is computed on first read and then kept for the life
 * of the instance.
 */
package com.xm.play.billing

import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Billing 配置
 *
 */
data class BillingConfig(
    private val isDebug: Boolean = false,
) {
    // google public key
    val publicKey: String by lazy {
        "" +
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjCrVwpJLQKdd" +
            "xzkSxHyPhkbSc4qJCpI3w2AWF4VEAgJWLNSHna9/P/er3A1dmO4LwtUf" +
            "L0bHQbM+0Ehz6/9CKBXDRO/2SvdgqdTR7B9LpO539fARAex4VSdUYqLo" +
            "2coGhs7QpUJvQwW8gSMvDxxIzsKRxlNH0eJz94aOp7TJLLnJ4JjlN4oI" +
            "USS8GDXHuPHqyz6nhwkSeybMHAXsIe2v8blSBuKuY6pi5UDICPldpvrK" +
            "zQQKtBLUiId8CBXGJL03W3LgL92/q9GcS2+2ZeKVW95TQdOOQwUSU96c" +
            "lt93dELWzXFCYjUzDGtS4/a8ITdKf8setaU2+hd/XT1vH2o9EQIDAQAB"
    }

    val application by lazy {
        LauncherApplication.context
    }

    /**
     * SupervisorJob stops one failed child coroutine from cancelling the others launched in this
     * scope. Dispatchers.Default runs them off the main thread.
     */
    val defaultScope: CoroutineScope by lazy {
        CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }

    override fun toString(): String {
        // Calling toString forces every lazy property to be created, including the context and the
        // scope, if that has not happened yet.
        return "BillingConfig(isDebug=$isDebug, publicKey='$publicKey', application=$application, defaultScope=$defaultScope)"
    }
}
