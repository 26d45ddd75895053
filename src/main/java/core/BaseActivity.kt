package core

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.viewbinding.ViewBinding

/**
 * Base of the app's binding screens. onCreate builds the binding from inflateBinding or
 * createBinding, sets its root as the content view, then runs the view hooks, the listener hooks
 * and initObserves, in that order. The screens name the same steps differently, so each name is a
 * hook here; a screen overrides the ones it uses.
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

    private var viewBinding: VB? = null

    @get:JvmName("binding")
    val binding: VB
        get() = viewBinding ?: throw IllegalStateException("binding is used before onCreate")

    fun getBinding(): VB = binding

    /** Returns the screen's binding; a screen overrides this or createBinding. */
    open fun inflateBinding(): ViewBinding? = null

    open fun createBinding(): ViewBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyWindowStyle()
        @Suppress("UNCHECKED_CAST")
        viewBinding = (inflateBinding() ?: createBinding()) as VB
        setContentView(binding.root)
        initView(savedInstanceState)
        initViews(savedInstanceState)
        initData(savedInstanceState)
        initContent(savedInstanceState)
        setupViews(savedInstanceState)
        setupContent(savedInstanceState)
        initWebView(savedInstanceState)
        loadWallpaper(savedInstanceState)
        bindViews(savedInstanceState)
        initListeners()
        setListeners()
        setupListeners()
        bindListeners()
        setClickListeners()
        initObserves()
        onPrepare()
    }

    open fun initView(savedInstanceState: Bundle?) {}
    open fun initViews(savedInstanceState: Bundle?) {}
    open fun initData(savedInstanceState: Bundle?) {}
    open fun initContent(savedInstanceState: Bundle?) {}
    open fun setupViews(savedInstanceState: Bundle?) {}
    open fun setupContent(savedInstanceState: Bundle?) {}
    open fun initWebView(savedInstanceState: Bundle?) {}
    open fun loadWallpaper(savedInstanceState: Bundle?) {}
    open fun bindViews(savedInstanceState: Bundle?) {}
    open fun initListeners() {}
    open fun setListeners() {}
    open fun setupListeners() {}
    open fun bindListeners() {}
    open fun setClickListeners() {}
    open fun initObserves() {}
    open fun onPrepare() {}

    open fun isFullScreen(): Boolean = false
    open fun isTransparent(): Boolean = false
    open fun useEdgeToEdgeLayout(): Boolean = false
    open fun isTitleBarHidden(): Boolean = true
    open fun isNavigationEnabled(): Boolean = true
    open fun isBottomNavEnabled(): Boolean = true
    open fun isSwipeBackEnabled(): Boolean = true
    open fun isBackEnabled(): Boolean = true
    open fun isAdEnabled(): Boolean = true
    open fun canShowAds(): Boolean = true
    open fun shouldShowAd(): Boolean = true

    /** Applies the window flags again, e.g. on resume after another screen changed them. */
    open fun refreshUi() {
        applyWindowStyle()
    }

    open fun refreshState() {
        applyWindowStyle()
    }

    private fun applyWindowStyle() {
        if (isTitleBarHidden()) supportActionBar?.hide()
        if (isFullScreen()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        if (isImmersive() || isTransparent() || useEdgeToEdgeLayout() || isFullScreen()) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            window.statusBarColor = Color.TRANSPARENT
        }
        if (!isNavigationEnabled() || !isBottomNavEnabled()) {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }
}
