package activity

import android.app.Activity
import android.view.View
import analytics.Analytics
import com.android.launcher3.allapps.search.SearchEditTextContainerLayout
import com.welrovan.themes.wallpapers.ai.icons.app.splash.activity.SplashActivity
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.launcher.customcontent.CustomContent
import privacy.dialog.PrivacyPolicyDialog

// Click listener shared by several screens; `kind` selects which target handles the click.
class ButtonClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // The search box's button clears the query and keeps the keyboard up.
            1 -> SearchEditTextContainerLayout.resetSearchBarController(target as SearchEditTextContainerLayout)
            // The privacy dialog's agree button: the agreement is kept, the agree event and a true
            // result, then the dialog closes (the disagree button is ClickDispatcher kind 6).
            8 -> {
                val dialog = target as PrivacyPolicyDialog
                Store.putBoolean("privacy_has_show", true)
                dialog.listener?.let {
                    Analytics.logEvent(dialog.dialogTag, dialog.agreeValue)
                    it.onResult(true)
                }
                dialog.dismissAllowingStateLoss()
            }
            // "More" under the recommended themes opens the app's theme list through the splash.
            10 -> SplashActivity.start((target as CustomContent).context as Activity, "launcher_more")
            // The weather card opens the app through the splash.
            11 -> SplashActivity.start(target as Activity, "launcher_weather")
        }
    }
}
