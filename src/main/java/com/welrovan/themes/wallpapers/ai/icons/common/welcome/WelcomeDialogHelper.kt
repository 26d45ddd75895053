/*
 * Fills and reveals the welcome dialog's card in two steps. showWelcomeDialog sets the message
 * text and, for non-premium users when the remote flag launcher_ad_show is "1", starts a native ad
 * load. showDialogContent later makes the prepared views visible, and because it branches on the
 * same condition, the view that received text is the one that gets shown. The dialog field holds
 * the dialog currently on screen and is reset to null by WelcomeDismissListener.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.welcome

import android.annotation.SuppressLint
import android.view.View
import app.ui.binding.LottieCardBinding
import com.welrovan.themes.wallpapers.ai.icons.common.activity.LauncherActivity
import com.welrovan.themes.wallpapers.ai.icons.common.ad.DialogNativeAd
import com.welrovan.themes.wallpapers.ai.icons.common.config.RemoteConfigRepository
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.isPremium
import com.welrovan.themes.wallpapers.ai.icons.common.widget.CenterDialog
import com.welrovan.themes.wallpapers.ai.icons.R

object WelcomeDialogHelper {
     @SuppressLint("StaticFieldLeak")
     var dialog: CenterDialog? = null
    /**
     * Read from remote config on first use and then kept for the life of the process, so later
     * config changes do not affect it.
     */
    private val LAUNCHER_AD_SHOW by lazy { RemoteConfigRepository.getString2("launcher_ad_show", "0") }
    private val adViewModel by lazy { DialogNativeAd() }

    fun showWelcomeDialog(activity: LauncherActivity, binding: LottieCardBinding) {
        if (!isPremium() && LAUNCHER_AD_SHOW == "1") {
            // Any emission of the ad state, whatever its value, hides the title; the title is made
            // visible just below until that happens.
            adViewModel.nativeAdState.observe(activity) {
                binding.titleView.visibility = View.GONE
            }
            binding.titleView.visibility = View.VISIBLE
            // Loads into adContainer using the native dialog layout; the remaining arguments are
            // passed to DialogNativeAd as given.
            adViewModel.loadAd(
                "launcherNative", binding.adContainer, R.layout.layout_native_dialog, true, "GO",
                "left_top"
            )
            binding.subtitleView.text = activity.getString(
                R.string.its_free_apply_all_ls_themes,
                activity.getString(R.string.app_name)
            )
        } else {
            // Without the ad, the same message goes to the footer instead of the subtitle.
            binding.footerView.text = activity.getString(
                R.string.its_free_apply_all_ls_themes,
                activity.getString(R.string.app_name)
            )
        }
    }

    @JvmStatic
    fun showDialogContent(binding: LottieCardBinding) {
        // The separator and animation are shown in every case; the rest mirrors the branch taken
        // in showWelcomeDialog.
        binding.separatorView.visibility = View.VISIBLE
        binding.animationView.visibility = View.VISIBLE
        if (!isPremium() && LAUNCHER_AD_SHOW == "1") {
            binding.subtitleView.visibility = View.VISIBLE
            binding.ratioCard.visibility = View.VISIBLE
        } else {
            binding.footerView.visibility = View.VISIBLE
        }
    }
}
