/*
 * Shows a full-screen reward popup whose gem amount grows with ad progress. The dialog, its
 * binding and a collector job are kept in singleton fields, so a repeated call can update the open
 * popup instead of stacking a new one. show fills the view model, starts collecting closeFlowView,
 * builds the dialog and wires the watch button to request an ad. Each value from that flow credits
 * gems when rewarded, then calls show again with progress plus one. Dismissal goes to
 * DialogDismissHandler with id 0, which nulls these fields and cancels the job.
 */
package unnamed

import analytics.Analytics
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.common.ad.AdManager
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.common.widget.CenterDialog
import app.ui.binding.ProgressCardBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import repository.GemsRepository
import app.dialog.util.bindClick
import viewmodel.GemsDialogVideoViewModel
import java.lang.ref.WeakReference

object GemsRewardDialogHelper {
    @SuppressLint("StaticFieldLeak")
    var dialog: CenterDialog? = null
    var job: Job? = null

    @SuppressLint("StaticFieldLeak")
    var binding: ProgressCardBinding? = null

    /**
     * Styles the first occurrence of the gem number in the formatted string as bold, 1.2 times
     * larger and in a fixed colour. If the number is not found in the text, no span is set. If the
     * binding is null, the text is not assigned.
     */
    fun setGemsText(activity: AppCompatActivity, gem: Int) {
        val template = activity.getString(R.string.gems_reward_dialog_content,gem.toString())
        val ss = SpannableString(template)

        // For example, with gem 15 and the number found at index 8, the spans cover indices 8 to
        // 10.
        val start = template.indexOf(gem.toString())
        if (start != -1) {
            val end = start + gem.toString().length

            ss.setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            ss.setSpan(
                RelativeSizeSpan(1.2f),
                start,
                end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            ss.setSpan(
                ForegroundColorSpan(Color.parseColor("#FFFFB72E")),
                start,
                end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            binding?.titleView?.text = ss
        }
    }

    /**
     * Opens the popup, or refreshes it if it is already showing; a null activity does nothing.
     */
    fun show(activity: AppCompatActivity?, viewModel: GemsDialogVideoViewModel, progress: Int) {
        if (activity == null) return
        // The same progress with the dialog still showing means nothing has changed, so the call
        // is ignored.
        if ((viewModel.progress.value ?: 0) == progress){
            if(dialog?.isShowing==true){
                return
            }
        }
        // Reward grows by 5 with every watched ad, capped at 30
        var gem = 10 + 5 * progress
        // Progress 0 gives 10, 2 gives 20, 4 gives 30, and any higher progress stays at 30.
        if (gem >= 30) {
            gem = 30
        }

        // For an open popup, only the view model values and the text are updated, so no second
        // dialog or collector is created.
        if (dialog?.isShowing == true) {
            viewModel.visibilityData.value = gem
            viewModel.progressData.value = progress
            setGemsText(activity, gem)
            return
        }

        try {
            viewModel.visibilityData.value = gem
            viewModel.progressData.value = progress

            // The collector runs in the activity's lifecycleScope, so it also stops when the
            // activity is destroyed. It reads progress from the view model rather than this call's
            // parameter.
            job = activity.lifecycleScope.launch {
                viewModel.closeFlowView.collect { isReward->
                    viewModel.progress.value?.let { progress ->
                        if (isReward) {
                            viewModel.visibility.value?.let { gems ->
                                GemsRepository.instance.add(gems)
                            }
                        }
                        // While the dialog is still showing, this call takes the in-place update
                        // branch above.
                        show(activity, viewModel, progress + 1)
                    }
                }
            }
            val builder = CenterDialog.Builder(activity)
            binding = ProgressCardBinding.inflate(activity.layoutInflater)

            builder.setView(binding!!.root)

            builder.style = R.style.center_popupwindow_style
            builder.cancelOnTouchOutside = false
            builder.width = SystemUtils.screenWidth
            builder.height = SystemUtils.getScreenHeight()
            dialog = builder.create()

            // The image and icon views close the popup. The empty listeners on contentLayout and
            // leftContainer take their taps and do nothing with them.
            binding!!.imageView.setOnClickListener {
                dialog?.dismiss()
            }
            binding!!.contentLayout.setOnClickListener {
            }
            binding!!.iconView.setOnClickListener {
                dialog?.dismiss()
            }
            binding!!.leftContainer.setOnClickListener {
            }
            binding!!.shadowLayout.bindClick(500) {
                val progressBar = binding!!.progressBar
                val rightContainer = binding!!.rightContainer
                // A visible progress bar means an ad request has already started, so further taps
                // return early.
                if (progressBar.visibility == View.VISIBLE) {
                    return@bindClick
                }
                Analytics.logEvent("coins_adpopup", "click")

                viewModel.activityRef = WeakReference(activity)

                val ac = viewModel.activityRef?.get()
                if (ac != null) {
                    // The spinner replaces the right container, and the listener receives both
                    // views.
                    progressBar.visibility = View.VISIBLE
                    rightContainer.visibility = View.GONE
                    AdManager.showBannerAd(
                        ac, viewModel.WeakADMRewardADListener(ac, progressBar, rightContainer)
                    )
                }
            }

            dialog?.setOnDismissListener(
                DialogDismissHandler(viewModel,0)
            )
            setGemsText(activity, gem)
            dialog?.show()
            Analytics.logEvent("coins_adpopup_show")
        } catch (e: Exception) {
            dialog = null
            job?.cancel()
            job = null
        }
    }
}
