package com.xm.play.billing

import kotlinx.coroutines.flow.d

/**
 * Sku信息流操作存根
 */
class SkuFlowStub<T> : d
