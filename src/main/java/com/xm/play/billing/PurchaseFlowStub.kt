package com.xm.play.billing

import kotlinx.coroutines.flow.d

/**
 * 购买流操作存根
 */
class PurchaseFlowStub<T> : d
