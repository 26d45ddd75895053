/*
 * A clickable text span that opens the privacy policy web page through SystemUtils.openUrl when
 * tapped.
 */
package privacy.dialog

import android.text.style.ClickableSpan
import android.view.View
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils

class PrivacyLinkSpan : ClickableSpan() {

    override fun onClick(widget: View) {
        val context = widget.context
        SystemUtils.openUrl(context, "https://policy.example/privacy_policy.html")
    }
}
