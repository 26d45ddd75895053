/*
 * Runs dismissal cleanup for three kinds of dialog through one listener. The id picks a branch,
 * and target is cast to the type that branch expects, so pairing an id with the wrong target
 * throws ClassCastException on dismiss. Id 0 logs the reward popup's progress and clears
 * GemsRewardDialogHelper's shared fields. Id 1 empties the icon list and drops the activity's
 * dialog. Any other id stops the animation and clears ProgressDialogHolder.
 */
package unnamed

import analytics.Analytics
import android.content.DialogInterface
import android.os.Bundle
import com.welrovan.themes.wallpapers.ai.icons.app.icon.activity.IconChangerActivity
import com.welrovan.themes.wallpapers.ai.icons.common.dialog.ProgressDialogHolder
import app.ui.binding.LottieScreenBinding
import viewmodel.GemsDialogVideoViewModel

// Shared dismiss listener; id selects which dialog's cleanup runs
class DialogDismissHandler(
    val target: Any,
    val id:Int,
) :
    DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        when(id){
            0->{
                val viewModel = target as GemsDialogVideoViewModel

                val bundle = Bundle().apply {
                    // The progress entry is added only when the value is non-null; otherwise the
                    // event is logged with an empty bundle.
                    viewModel.progress.value?.let { progress ->
                        putString("numer", progress.toString())
                    }
                }

                Analytics.logEvent("coins_adpopup", "ad", bundle)

                GemsRewardDialogHelper.binding = null
                GemsRewardDialogHelper.dialog = null

                // Cancelling the collector means no later closeFlowView value can call show again
                // and reopen the popup.
                GemsRewardDialogHelper.job?.cancel()
                GemsRewardDialogHelper.job = null
            }

            1->{
                val activity = target as IconChangerActivity
                activity.apply {
                    iconListAdapter.setList(null)
                    this.dialog = null
                }
            }

            else ->{
                val binding = target as LottieScreenBinding
                binding.lottieContainer.lottieView.cancelAnimation()
                ProgressDialogHolder.dialog = null
            }
        }

    }
}
