/*
 * Routes a view click to one of eleven behaviours, chosen by the integer `kind` fixed at
 * construction. Each case casts `target` to the type that case expects and then reads or calls
 * into it; the dispatcher keeps no state beyond its two constructor values. Any `kind` outside 0
 * to 10 falls to the else branch and is handled as the `NativeAd` case. A target whose type
 * doesn't match its kind throws ClassCastException when the click happens.
 */
package app.clicks

import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View

import analytics.Analytics
import com.android.launcher3.Launcher
import com.applovin.impl.a.a.b.a.c_2
import com.google.android.material.textfield.v
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.app.icon.activity.EditIconSuccessActivity
import com.welrovan.themes.wallpapers.ai.icons.app.icon.fragment.IconChangerDetailFragment
import com.welrovan.themes.wallpapers.ai.icons.app.splash.activity.SplashActivity
import com.welrovan.themes.wallpapers.ai.icons.app.theme.ThemeHelper
import com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.activity.WallpaperDetailActivity
import com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.fragment.WallpaperDetailFragment
import com.welrovan.themes.wallpapers.ai.icons.common.activity.InstallLauncherSuccessActivity
import com.welrovan.themes.wallpapers.ai.icons.common.dialog.PreviewDialogFragment
import com.vungle.ads.NativeAd
import privacy.dialog.PrivacyPolicyDialog
import repository.GemsRepository

// Click listener shared by several screens; `kind` selects which target handles the click.
class ClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val activity = target as Launcher
                try {
                    // An empty icon list opens the splash screen with "icon", and a non-empty one
                    // with "icon_pop". Any exception from the lookup or the start is swallowed, so
                    // a failure leaves the click with no effect.
                    if (ThemeHelper.getIconList().isEmpty()) {
                        SplashActivity.start(activity, "icon")
                    } else {
                        SplashActivity.start(activity, "icon_pop")
                    }
                } catch (e: Exception) {
                }
            }
            1 -> {
                // Forwards the target and the clicked view unchanged to `c_2.a`.
                c_2.a(target as c_2, view)
            }
            2 -> {
                 // Forwards the target and the clicked view unchanged to the static `d` of `a_2`.
                 com.applovin.impl.mediation.debugger.ui.testmode.a_2.d(target as com.applovin.impl.mediation.debugger.ui.testmode.a_2, view)
            }
            3 -> { // toggle password visibility, keeping the cursor position
                val textField = target as v
                val editText = textField.f
                if (editText != null) {
                    // The cursor end is captured before the mask is swapped and restored
                    // afterwards. A negative value, such as -1 when there is no selection, skips
                    // the restore.
                    val start = editText.selectionEnd
                    // If the password mask is present it is removed, otherwise it is applied, so
                    // each click flips visibility.
                    if (textField.f?.transformationMethod is PasswordTransformationMethod) {
                        textField.f.transformationMethod = null
                    } else {
                        textField.f.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (start >= 0) textField.f.setSelection(start)
                    textField.q()
                }
            }
            4 -> {
                val activity = target as EditIconSuccessActivity
                activity.onBackPressed()
            }
            5 -> {
                val fragment = target as IconChangerDetailFragment
                // Spends the lock's coin count. If the theme pack, icon content or lock is null,
                // it spends 0 instead.
                GemsRepository.getInstance().spendGems(fragment.themePack?.iconContent?.lock?.coinCount ?: 0)
            }
            6 -> {
                val dialog = target as PrivacyPolicyDialog
                val onPrivacyAction = dialog.listener
                // The analytics event and `onResult(false)` only run when a listener is set. The
                // dialog is dismissed either way, and allowing state loss lets that dismissal go
                // through even after state is saved.
                if (onPrivacyAction != null) {
                    Analytics.logEvent(dialog.dialogTag, dialog.disagreeValue)
                    onPrivacyAction.onResult(false)
                }
                dialog.dismissAllowingStateLoss()
            }
            7 -> {
                val activity = target as WallpaperDetailActivity
                activity.onBackPressed()
            }
            8 -> {
                val fragment = target as WallpaperDetailFragment
                fragment.handlePayment(fragment.adType)
            }
            9 -> {
                val activity = target as InstallLauncherSuccessActivity
                // The source picks the event name. Any value other than "launcher" or "icon",
                // including null, logs the widget event.
                if (activity.source == "launcher") {
                    Analytics.logEvent("theme_success_set")
                } else if (activity.source == "icon") {
                    Analytics.logEvent("theme_icon_success_set")
                } else {
                    Analytics.logEvent("theme_widget_success_set")
                }
                // `ignoreAds` is set before leaving for home settings. `runCatching` drops a
                // failed start, such as when no activity handles the intent.
                LauncherApplication.instance.ignoreAds = true
                runCatching {
                    val homeSettings = Intent("android.settings.HOME_SETTINGS")
                    homeSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(homeSettings)
                }
            }

            10 -> {
                val dialog = target as PreviewDialogFragment
                // Hands the dialog to the static `startPreview`.
                PreviewDialogFragment.startPreview(dialog)
            }
            else -> {
                // Every unmatched kind lands here and forwards the target and view to
                // `NativeAd.c`.
                NativeAd.c(target as NativeAd, view)
            }
        }
    }
}
