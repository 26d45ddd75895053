package com.applovin.impl.privacy.a

import android.content.DialogInterface
import app.ui.binding.LottieCardBinding
import com.welrovan.themes.wallpapers.ai.icons.common.activity.LauncherActivity
import com.welrovan.themes.wallpapers.ai.icons.common.welcome.WelcomeDialogHelper

/**
 * On-show listener of a dialog that forwards to the handler selected by [kind]. Kind 2, the one
 * the app builds: the launcher's welcome dialog (target LauncherActivity, binding its
 * LottieCardBinding) fills its text and loads its ad once shown.
 */
class m(
    @JvmField val target: Any,
    @JvmField val binding: Any,
    @JvmField val kind: Int,
) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        WelcomeDialogHelper.showWelcomeDialog(target as LauncherActivity, binding as LottieCardBinding)
    }
}
