package mediation

import com.synovik.mediation.model.Slot

/**
 * 中介平台回调接口
 * 主要用于处理加载广告位信息时的成功/失败回调
 */
interface MediationCallback {
    /**
     * 当广告位信息加载成功时调用
     * @param slots 包含所有广告位信息的列表
     */
    fun onSlotsLoaded(slots: List<Slot>)

    /**
     * 当加载过程中发生错误时调用
     * @param message 错误信息描述
     */
    fun onError(message: String)
}
