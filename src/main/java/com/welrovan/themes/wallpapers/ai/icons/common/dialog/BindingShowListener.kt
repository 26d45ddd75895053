/*
 * Dialog show listener that starts the Lottie animation; DismissListener cancels it.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.dialog

import android.content.DialogInterface
import app.ui.binding.LottieScreenBinding

class BindingShowListener(private val binding: LottieScreenBinding) : DialogInterface.OnShowListener{
    override fun onShow(di: DialogInterface) {
        binding.lottieContainer.lottieView.playAnimation()
    }
}
