/*
 * Shows a full-screen preview of a theme or wallpaper thumbnail with a native ad underneath, then
 * sends the user on to the matching preview screen. The companion show methods put the item into
 * the arguments under "theme" or "wall". onCreateDialog reads those arguments, loads the
 * thumbnail, starts the ad and logs a show event. A tap on firstImage runs startPreviewActivity,
 * which either opens ThemePreviewActivity or WallpaperPreviewActivity right away, or first shows a
 * waiting dialog. That waiting dialog is held in WallpaperAdGate.dialog, and its show listener
 * takes over the hand-off.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.theme.activity.ThemePreviewActivity
import com.welrovan.themes.wallpapers.ai.icons.app.theme.model.ThemePackItem
import com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.activity.WallpaperPreviewActivity
import com.welrovan.themes.wallpapers.ai.icons.common.config.RemoteConfigRepository
import com.welrovan.themes.wallpapers.ai.icons.common.model.PageItem
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.isPremium
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.common.viewmodel.AutoRefreshNativeAdViewModel
import com.welrovan.themes.wallpapers.ai.icons.common.widget.CenterDialog
import com.welrovan.themes.wallpapers.ai.icons.common.widget.FragmentDialog
import core.BaseDialogFragment
import app.ui.binding.ImageCardBinding2
import app.ui.binding.LottieScreenBinding
import app.dialog.util.isFragmentGone
import kotlinx.coroutines.launch
import analytics.Analytics
import extensions.toGlideModel
import java.lang.ref.WeakReference
import kotlin.random.Random

class PreviewDialogFragment : BaseDialogFragment() {

    private val viewModel: AutoRefreshNativeAdViewModel by viewModels()
    /**
     * Public, but onCreateDialog overwrites both fields from the arguments, so a value set
     * directly is replaced by null when the arguments carry no matching key.
     */
    var wallpaper: PageItem? = null
    var theme: ThemePackItem? = null

    /**
     * The thumbnail is decoded at 43% of screen width and twice that in height; e.g. width 1080
     * gives 464 by 928 px. Both values are computed once, on first use.
     */
    private val widthLazy = lazy { (SystemUtils.screenWidth * 0.43f).toInt() }
    private val heightLazy = lazy { widthLazy.value * 2 }

    /**
     * Theme wins: with a theme present but untitled this yields "unknown" and never falls back to
     * the wallpaper title.
     */
    private fun getPreviewTitle() =
        if (theme != null) theme?.title ?: "unknown" else wallpaper?.title ?: "unknown"

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // On recreation after a saved state the fragment dismisses itself, yet still builds and
        // returns a dialog, since this method must return one.
        if (savedInstanceState != null) dismissSafely()

        val ctx = requireContext()
        val dialog = FragmentDialog(ctx, R.style.FullScreenDialog).apply {
            // A weak reference lets the dialog reach this fragment without keeping it reachable.
            fragmentRef = WeakReference(this@PreviewDialogFragment)
        }

        val binding = ImageCardBinding2.inflate(layoutInflater)
        dialog.setContentView(binding.getRoot())

        // Must run before imageUrl, the placeholder choice and the analytics event below, all of
        // which branch on theme.
        arguments?.let {
            theme = it.getParcelable("theme")
            wallpaper = it.getParcelable("wall")
        }

        // The translucent flags are cleared and bar backgrounds enabled so that the transparent
        // status and navigation colours take effect.
        dialog.window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            statusBarColor = Color.TRANSPARENT
            navigationBarColor = Color.TRANSPARENT
        }

        dialog.setCanceledOnTouchOutside(false)

        // Prefers the theme URL; if a theme exists but has no thumbUrl, the wallpaper URL is used
        // when present.
        val imageUrl = theme?.thumbUrl ?: wallpaper?.thumbUrl

        // ratioImage gets a kind-specific default drawable, while the loaded picture goes into
        // thumbImage.
        if (theme != null) {
            binding.ratioImage.setImageResource(R.drawable.default_thumb_w_h)
        } else {
            binding.ratioImage.setImageResource(R.drawable.default_thumb2_w_h)
        }

        // 主图加载
        Glide.with(requireContext())
            .load(imageUrl.toGlideModel())
            .placeholder(R.color.white)
            .override(widthLazy.value, heightLazy.value)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // The load can finish after the fragment is gone, so views are touched only
                    // while it is still attached.
                    if (!isFragmentGone()) {
                        binding.ratioImage.visibility = View.VISIBLE
                    }
                    // Returning false lets Glide still set the drawable on thumbImage.
                    return false
                }

                // Returning false leaves failure handling to Glide, with nothing extra done here.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean = false
            })
            .into(binding.thumbImage)

        binding.overlayView.setOnClickListener(null)

        binding.firstImage.setOnClickListener { startPreviewActivity() }
        binding.secondImage.setOnClickListener { dismissSafely() }

        // 广告加载
        viewModel.loadStateData.observe(this) { p ->
            if (p == null) return@observe
            // Any non-null state hides the title. When second is true, the ad views are removed,
            // the corner frame is hidden and firstImage gets a 20 dp bottom margin; errors from
            // that margin change are swallowed.
            binding.titleView.visibility = View.GONE
            if (p.second) {
                viewModel.removeAdViews(binding.containerFrame)
                binding.cornerFrame.visibility = View.GONE
                runCatching {
                    (binding.firstImage.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                        it.bottomMargin = SystemUtils.dpToPxFloat(20).toInt()
                        binding.firstImage.layoutParams = it
                    }
                }
            }
        }
        // The title is shown before the ad request, so it stays visible until the first load state
        // arrives.
        binding.titleView.visibility = View.VISIBLE
        viewModel.loadAd("previewNative", binding.containerFrame, R.layout.layout_ad_native, "DOWNLOAD")

        dialog.setOnKeyListener(KeyDismissListener(binding, 1))

        // Produces "theme_preview_show" or "wallpaper_preview_show", with the title as "name".
        Analytics.logEvent(
            "${if (theme == null) "wallpaper" else "theme"}_preview_show",
            Bundle().apply { putString("name", getPreviewTitle()) }
        )

        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, widening the window to full screen. Writing the attributes back is
        // what applies the change.
        dialog?.window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
        }?.let { dialog?.window?.attributes = it }
    }

    /** 安全关闭 Dialog */
    fun dismissSafely() {
        // dismissAllowingStateLoss does not throw once state is saved, and runCatching drops any
        // other exception, so callers may call this at any time.
        runCatching { dismissAllowingStateLoss() }
    }

    private fun startPreviewActivity() {
        // The click is logged before the isFragmentGone check, so it is counted even when nothing
        // opens.
        Analytics.logEvent(
            "${if (this.theme == null) "wallpaper" else "theme"}_preview_click",
            Bundle().apply { putString("name", getPreviewTitle()) }
        )

        if (isFragmentGone()) return

        val scope: FragmentActivity = requireActivity()
        val theme = this.theme
        if (theme != null) {
            // Default 0 means the ad is always skipped. The random value spans 0..100 inclusive
            // (101 values), so with ratio 30 a non-premium user sees the ad for values 0..29,
            // about 30%. A ratio above 100 always shows it.
            val ratio = RemoteConfigRepository.getLong("theme_enter_ad", 0L)
            val value = (0..100).random(Random.Default)

            if (isPremium() || value >= ratio) {

                // 跳过广告 → 直接进入ThemePreviewActivity
                scope.lifecycleScope.launch {
                    ThemePreviewActivity.packFlow.emit(theme)
                }
                ThemePreviewActivity.start(scope)
                dismissSafely()
            } else {
                // 根据 ratio 随机展示广告

                val activity = requireActivity()

                // A tap while a gate dialog is already showing does nothing, so waiting dialogs
                // never stack.
                if (WallpaperAdGate.dialog?.isShowing != true) {
                    // 创建全屏透明等待弹窗
                    val inflate = LottieScreenBinding.inflate(LayoutInflater.from(activity))
                    val builder = CenterDialog.Builder(activity)
                    builder.setView(inflate.root)
                    builder.cancelOnTouchOutside = false
                    builder.cancelable = false
                    builder.style = R.style.FullScreenTranslucent
                    builder.width = SystemUtils.screenWidth
                    builder.height = SystemUtils.getScreenHeight()

                    val waitDialog = builder.create()
                    // The waiting dialog is stored in the shared gate before its listeners are set
                    // and it is shown. The show listener receives this fragment and the theme,
                    // with the activity passed twice.
                    WallpaperAdGate.dialog = waitDialog
                    waitDialog.setOnShowListener(InterstitialShowListener(inflate, activity, this, scope, theme))
                    WallpaperAdGate.dialog?.setOnDismissListener(DismissListener(inflate))
                    WallpaperAdGate.dialog?.show()
                }
            }
            // Ends the theme path, so an instance holding both items never reaches the wallpaper
            // branch.
            return
        }

        // WallpaperPreviewActivity 逻辑
        // 判定是否弹广告
        val wallpaper = this.wallpaper
        if (wallpaper != null) {
            // Here the gate alone decides whether an interstitial is due, with no remote ratio or
            // premium check in this method. A tap while its dialog is showing is ignored.
            if (WallpaperAdGate.shouldShowInterstitial()) {
                if (WallpaperAdGate.isDialogShowing()) {
                    return
                }
                // 创建全屏透明等待弹窗
                val inflate = LottieScreenBinding.inflate(LayoutInflater.from(scope))
                val builder = CenterDialog.Builder(scope)
                builder.setView(inflate.root)
                builder.cancelOnTouchOutside = false
                builder.cancelable = false
                builder.style = R.style.FullScreenTranslucent
                builder.width = SystemUtils.screenWidth
                builder.height = SystemUtils.getScreenHeight()

                val waitDialog = builder.create()
                WallpaperAdGate.dialog = waitDialog
                waitDialog.setOnShowListener(DetailInterstitialListener(inflate, scope, this, scope, wallpaper))
                WallpaperAdGate.dialog?.setOnDismissListener(DismissListener(inflate))
                WallpaperAdGate.dialog?.show()
                return
            }
            // With no ad due, the item is emitted, the preview activity started and this dialog
            // closed, in the same order as the theme path.
            scope.lifecycleScope.launch {
                WallpaperPreviewActivity.itemFlow.emit(wallpaper)
            }
            WallpaperPreviewActivity.start(scope)
            dismissSafely()
        }
    }

    /** The tap on the preview, as the merged click dispatcher calls it. */
    fun handleClick() = startPreviewActivity()

    companion object {
        /** The tap on the preview, as ClickDispatcher (kind 10) calls it. */
        fun startPreview(dialog: PreviewDialogFragment) = dialog.startPreviewActivity()

        /** 弹出 Theme 预览 */
        fun showThemePreview(
            manager: FragmentManager?,
            theme: ThemePackItem,
        ): PreviewDialogFragment {
            // The arguments are set before showDialog, so onCreateDialog finds the theme.
            return PreviewDialogFragment().apply {
                arguments = Bundle().apply { putParcelable("theme", theme) }
                showDialog(manager, "preview_dialog")
            }
        }

        /** 弹出 Wallpaper 预览 */
        fun showWallpaperPreview(
            manager: FragmentManager?,
            wall: PageItem,
        ): PreviewDialogFragment {
            // The same steps, with the wallpaper stored under "wall".
            return PreviewDialogFragment().apply {
                arguments = Bundle().apply { putParcelable("wall", wall) }
                showDialog(manager, "preview_dialog")
            }
        }
    }
}
