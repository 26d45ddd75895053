/*
 * Routes clicks from many unrelated screens through one View.OnClickListener. The selector a picks
 * a branch, and b is cast to the owner object that branch expects: an SDK object, an activity, a
 * fragment or a helper. Some branches forward the clicked view to a static handler, while others
 * act on the owner directly by finishing it, starting another screen, unlocking content or sending
 * feedback mail. The listener holds no other state, so a given instance always performs the same
 * action, and pairing a selector with the wrong owner type throws ClassCastException on click.
 */
package com.applovin.impl.adview.activity.b

import android.app.Activity
import android.content.Intent
import android.view.View

import analytics.Analytics
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.activity.WidgetChoiceActivity
import com.welrovan.themes.wallpapers.ai.icons.app.guide.ThemeGuideActivity
import com.welrovan.themes.wallpapers.ai.icons.app.icon.activity.EditIconSuccessActivity
import com.welrovan.themes.wallpapers.ai.icons.app.theme.activity.ThemeDetailActivity
import com.welrovan.themes.wallpapers.ai.icons.app.theme.activity.ThemePreviewActivity
import com.welrovan.themes.wallpapers.ai.icons.app.theme.fragment.ThemeDetailFragment
import com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.activity.WallpaperDetailActivity
import com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.activity.WallpaperLauncherPreviewActivity
import com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.fragment.WallpaperDetailFragment
import com.welrovan.themes.wallpapers.ai.icons.common.activity.WallpaperSetSuccessActivity
import com.welrovan.themes.wallpapers.ai.icons.common.dialog.PreviewDialogFragment
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import app.ui.binding.CardAdBinding
import app.rate.RateDialogHelper

/** Click listener that forwards the click to the handler selected by [a]. */
class h_2(
    @JvmField val b: Any,
    @JvmField val a: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Selectors 0 to 14 are handled explicitly. Any other value, negative included, reaches
        // the feedback branch, which needs b to be an Activity.
        when (a) {
            0 -> a_2.f(b as a_2, view)
            1 -> com.applovin.impl.mediation.debugger.ui.a.e_2.b(
                b as com.applovin.impl.mediation.debugger.ui.a.e_2,
                view,
            )
            2 -> com.applovin.impl.mediation.debugger.ui.testmode.a_2.c(
                b as com.applovin.impl.mediation.debugger.ui.testmode.a_2,
                view,
            )
            3 -> MaxNativeAdView.b(b as MaxNativeAd, view)
            // The branch runs with the text field object as receiver. When i is null the click
            // does nothing; otherwise the text is cleared before q() runs.
            4 -> (b as com.google.android.material.textfield.f_2).run {
                i?.let { editText ->
                    editText.text?.clear()
                    q()
                }
            }
            5 -> {
                val activity = b as WidgetChoiceActivity
                // Exceptions from finish() are caught and dropped, so a failed finish leaves the
                // screen open without crashing.
                try {
                    activity.finish()
                } catch (e: Exception) {
                }
            }
            6 -> {
                val activity = b as EditIconSuccessActivity
                // The event is logged before the back press so that it is recorded even when the
                // back press ends the activity.
                Analytics.logEvent("edit_icon_success_continue")
                activity.onBackPressed()
            }
            7 -> {
                val activity = b as ThemeDetailActivity
                // The guide is launched with the extra source=theme_detail.
                activity.startActivity(
                    Intent(activity, ThemeGuideActivity::class.java).putExtra("source", "theme_detail"),
                )
            }
            8 -> {
                (b as ThemePreviewActivity).downloadClick()
            }
            9 -> {
                val fragment = b as ThemeDetailFragment
                fragment.unlockByType(fragment.adType)
            }
            10 -> {
                val activity = b as WallpaperDetailActivity
                // The visibility of linearThird decides the path. If it is visible, the options
                // dialog opens for the current page item, and nothing happens when pageItem is
                // null; otherwise the click starts an unlock.
                if ((activity.binding as CardAdBinding).actionPanel.linearThird.visibility == View.VISIBLE) {
                    activity.pageItem?.let { activity.showOptionsDialog(it) }
                } else {
                    val pageItem = activity.pageItem
                    // The unlock type is adType only when lock.isAd is exactly true. A false flag,
                    // a null lock or a null pageItem all give coinType, because the check compares
                    // against true.
                    activity.unlockByType(
                        if (pageItem?.lock?.isAd == true) {
                            activity.adType
                        } else {
                            activity.coinType
                        },
                    )
                }
            }
            11 -> {
                (b as WallpaperLauncherPreviewActivity).onBackPressed()
            }
            12 -> {
                val fragment = b as WallpaperDetailFragment
                // If getImageUrl() returns null, no unlock dialog is shown.
                fragment.getImageUrl()?.let { url ->
                    fragment.showUnlockDialog(url)
                }
            }
            13 -> {
                (b as WallpaperSetSuccessActivity).onBackPressed()
            }
            14 -> {
                (b as PreviewDialogFragment).handleClick()
            }
            else -> {
                // This fallback opens an email to the feedback address with the rate prefix, logs
                // a feedback/click/rate event, and then dismisses the rate dialog if one is set;
                // dialog may be null.
                val activity = b as Activity
                SystemUtils.sendEmail(
                    activity,
                    activity.getString(R.string.feedback_email),
                    activity.getString(R.string.gmail_feedback_prefix_rate),
                )
                Analytics.logEvent("feedback", "click", "rate")
                RateDialogHelper.dialog?.dismiss()
            }
        }
    }
}
