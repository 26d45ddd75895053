/*
 * On dismissal, stops the Lottie animation and clears WallpaperAdGate.dialog, so isDialogShowing
 * reports false again.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.dialog

import android.content.DialogInterface
import app.ui.binding.LottieScreenBinding

class DismissListener(private val binding: LottieScreenBinding) : DialogInterface.OnDismissListener{
    override fun onDismiss(p0: DialogInterface?) {
        binding.lottieContainer.lottieView.cancelAnimation()
        WallpaperAdGate.dialog = null
    }
}
