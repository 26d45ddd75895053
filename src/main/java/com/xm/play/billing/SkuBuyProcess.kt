package com.xm.play.billing

/**
 * Where the current purchase stands: nothing asked yet, the store's flow started, or it failed.
 */
enum class SkuBuyProcess {
    SKU_BUY_INITIAL,
    SKU_BUY_START,
    SKU_BUY_FAIL,
}
