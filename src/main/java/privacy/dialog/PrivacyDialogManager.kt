/*
 * Decides whether the privacy dialog is due and shows it. shouldShowPrivacy returns true only
 * while the privacy_has_show flag in Store is unset and, when onlyInEu is true, the SIM country,
 * or the locale country if reading it throws, is in EU_COUNTRY_CODES. show creates a
 * PrivacyPolicyDialog, attaches the listener, shows it under a fixed tag and logs an analytics
 * event.
 */
package privacy.dialog

import analytics.Analytics
import android.content.Context
import android.telephony.TelephonyManager
import androidx.fragment.app.FragmentManager
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import java.util.Locale

object PrivacyDialogManager {

    val EU_COUNTRY_CODES = arrayOf(
        "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE",
        "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV",
        "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK",
        "SI", "ES", "SE", "GB"
    )

    fun shouldShowPrivacy(ctx: Context, onlyInEu: Boolean): Boolean {
        return if (onlyInEu) {
            val app = ctx.applicationContext
            val country = try {
                val tm = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // A missing SIM country becomes an empty string, which matches no code, so in
                // EU-only mode no dialog is due; the locale fallback applies only when this block
                // throws.
                tm.simCountryIso?.lowercase(Locale.getDefault()) ?: ""
            } catch (e: Exception) {
                Locale.getDefault().country
            }
            // The comparison ignores case, so a lowercased "de" matches "DE".
            val inEu = EU_COUNTRY_CODES.any { it.equals(country, ignoreCase = true) }
            inEu && !Store.getBoolean("privacy_has_show", false)
        } else {
            !Store.getBoolean("privacy_has_show", false)
        }
    }

    fun show(
        fm: FragmentManager,
        listener: PrivacyPolicyDialog.ResultListener?,
    ): PrivacyPolicyDialog {
        return PrivacyPolicyDialog().also {
            it.listener = listener
            it.showSafely(fm, "privacy_policy")
            Analytics.logEvent(TAG, "show")
        }
    }

    private const val TAG = "privacy_policy"
}
