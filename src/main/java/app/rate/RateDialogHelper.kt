/*
 * Shows a one-time rate-the-app dialog. showIfNeeded applies the gating: a persisted "rate" flag
 * in Store, an in-memory rateShown guard and, for the home source, a requirement that icons or the
 * widget were set up. showDialog builds a full-screen CenterDialog, wires its buttons and logs a
 * show event. The dialog is kept in a static field, so repeat calls while it is showing are
 * ignored.
 */
package app.rate

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import analytics.Analytics
import app.ui.binding.TextListItemBinding
import base.ActionClickListener
import com.applovin.impl.adview.activity.b.h_2
import com.welrovan.themes.wallpapers.ai.icons.app.theme.ThemeHelper
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.common.widget.CenterDialog
import com.welrovan.themes.wallpapers.ai.icons.R
import unnamed.RatePopupListener

object RateDialogHelper {

    private var rateShown = false

    @SuppressLint("StaticFieldLeak")
    var dialog: CenterDialog? = null

    /**
     * 显示评分弹窗
     */
    fun showIfNeeded(activity: Activity, source: String?) {
        // From home, the prompt waits until the icon map has entries or the install_widget flag is
        // set.
        if ("home" == source) {
            if (ThemeHelper.getIconMap().isEmpty() && !Store.getBoolean("install_widget", false)) {
                return
            }
        }
        if (Store.getBoolean("rate", true) && !rateShown) {
            rateShown = true
            showDialog(activity, source)
            // The flag is cleared even if showDialog returns early or fails, and because it is
            // persisted through Store, later calls skip the dialog as well.
            Store.putBoolean("rate", false)
        }
    }

    // 创建并显示自定义弹窗
    fun showDialog(activity: Activity?, source: String?) {
        // 检查activity是否有效
        if (activity == null) {
            return
        }
        // 弹窗已在显示时不再创建
        if (dialog?.isShowing == true) {
            return
        }
        // 创建CenterDialog.Builder
        try {
            // Any exception while building or showing leaves dialog null, so a later showDialog
            // call can try again.
            val builder = CenterDialog.Builder(activity)
            val binding = TextListItemBinding.inflate(activity.layoutInflater)
            builder.view = binding.root
            builder.style = R.style.DialogUpdate
            builder.cancelOnTouchOutside = false
            // 设置ok按钮点击事件

            val listener =  RatePopupListener.getInstance()

            builder.view?.findViewById<View>(R.id.right_button)?.setOnClickListener(listener)

            // 使用SystemUtils获取屏幕尺寸
            builder.width = SystemUtils.screenWidth
            builder.height = SystemUtils.screenHeight


            dialog = builder.create()
            dialog!!.setOnDismissListener(DismissListener.getInstance())
            binding.secondText.setOnClickListener(
                ActionClickListener(
                    activity,
                    source,
                    2
                )
            )
            binding.firstText.setOnClickListener(
                h_2(
                    activity, 15
                )
            )
            binding.thirdText.text = activity.getString(
                R.string.rate_store_description,
                activity.getString(R.string.app_name)
            )
            // 显示弹窗
            dialog?.show()
            // The event is logged only after show returns without throwing.
            Analytics.logEvent(
                "rate_popup",
                "show",
                source
            )

        } catch (e: Exception) {
            // 弹窗创建失败时释放资源
            dialog = null
        }
    }
}
