/*
 * Shows the page at a given URL in a WebView, with a loading animation while it loads. Callers
 * open it through start, which puts the URL in the "url" extra. createBinding, initWebView and
 * bindListeners override BaseActivity hooks. initWebView hands views from the layout to the view
 * model and starts the animation. The inner PageClient later reads those same view-model fields to
 * stop the animation or to call showViews. Every member casts binding to WebPageBinding, so
 * createBinding must keep returning that type.
 */
package com.welrovan.themes.wallpapers.ai.icons.taboola.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import activity.IconClickListener
import base.BaseActivity
import com.welrovan.themes.wallpapers.ai.icons.common.viewmodel.PlaceholderViewModel
import app.ui.binding.AdContainerBinding
import app.ui.binding.LottieContainerBinding
import app.ui.binding.WebPageBinding

class TaboolaWebViewActivity : BaseActivity<ViewBinding>() {

    /**
     * Shared with PageClient, which reads the views stored here during WebView callbacks.
     */
    val viewModel by viewModels<PlaceholderViewModel>()

    // Binds the page layout by hand; reports the first missing child view.
    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(2131623973, null, false)
        // id is set to the ID of each view just before it is looked up. When a lookup fails, the
        // code falls out of the nested ifs with that ID still set, and the exception names it. For
        // example, if the FrameLayout is missing, id already holds its ID.
        var id = 2131427707
        val adView = ViewBindings.findChildViewById<View>(view, 2131427707)
        if (adView != null) {
            val adContainer = AdContainerBinding.bind(adView)
            id = 2131427746
            val frame = ViewBindings.findChildViewById<FrameLayout>(view, 2131427746)
            if (frame != null) {
                id = 2131428074
                val panelView = ViewBindings.findChildViewById<View>(view, 2131428074)
                if (panelView != null) {
                    val listPanel = LottieContainerBinding.bind(panelView)
                    id = 2131428420
                    // This RelativeLayout is only checked for presence and is not kept in the
                    // binding.
                    if (ViewBindings.findChildViewById<RelativeLayout>(view, 2131428420) != null) {
                        id = 2131428765
                        val webView = ViewBindings.findChildViewById<WebView>(view, 2131428765)
                        if (webView != null) {
                            // The root view is cast to RelativeLayout, so the layout's root must
                            // be one.
                            return WebPageBinding(view as RelativeLayout, adContainer, frame, listPanel, webView)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initWebView(savedInstanceState: Bundle?) {
        // Without a "url" extra nothing is loaded and the activity finishes at once. start always
        // supplies one.
        val urlRef = intent?.getStringExtra("url")
        if (urlRef != null) {
            // The views are stored before startAnimation and before any load, because PageClient
            // reads viewModel.lottieView once the page finishes.
            viewModel.lottieView = (binding as WebPageBinding).listPanel.lottieView
            viewModel.imageView = (binding as WebPageBinding).adContainer.imageView
            viewModel.textView = (binding as WebPageBinding).adContainer.textView
            viewModel.startAnimation()

            val webSettings: WebSettings = (binding as WebPageBinding).webView.settings
            webSettings.defaultFixedFontSize = 13
            webSettings.javaScriptEnabled = true
            webSettings.domStorageEnabled = true
            webSettings.defaultTextEncodingName = "UTF-8"
            // LOAD_DEFAULT lets the WebView reuse cached copies according to normal HTTP cache
            // rules.
            webSettings.cacheMode = WebSettings.LOAD_DEFAULT
            webSettings.setSupportZoom(true)
            webSettings.saveFormData = false
            (binding as WebPageBinding).webView.webViewClient = PageClient()
            (binding as WebPageBinding).webView.loadUrl(urlRef)
        } else {
            finish()
        }
    }

    /**
     * Back steps through the WebView's own history first and closes the activity only when there
     * is no earlier page.
     */
    override fun onBackPressed() {
        if ((binding as WebPageBinding).webView.canGoBack()) {
            (binding as WebPageBinding).webView.goBack()
        } else {
            finish()
        }
    }

    override fun bindListeners() {
        (binding as WebPageBinding).frame.setOnClickListener(IconClickListener(this, 12))
    }

    companion object Launcher2 {
        /**
         * The extra key must stay "url", the same key initWebView reads.
         */
        fun start(activity: Activity, url: String) {
            val intent = Intent(activity, TaboolaWebViewActivity::class.java).apply {
                putExtra("url", url)
            }
            activity.startActivity(intent)
        }
    }

    /**
     * Declared inner so its callbacks can reach the activity's viewModel.
     */
    inner class PageClient : WebViewClient() {

        override fun onPageFinished(webView: WebView, url: String) {
            super.onPageFinished(webView, url)
            // stopAnimation runs only when the animation view was stored and is currently showing.
            // A page that finishes while the view is hidden calls nothing.
            val lottieView = viewModel.lottieView
            if (lottieView != null && lottieView.visibility == View.VISIBLE) {
                viewModel.stopAnimation()
            }
        }

        override fun onReceivedError(
            webView: WebView, errorCode: Int, description: String, failingUrl: String
        ) {
            super.onReceivedError(webView, errorCode, description, failingUrl)
            // An error reported here calls showViews. The animation is not stopped here, only in
            // onPageFinished.
            viewModel.showViews()
        }

        /**
         * Each navigation is loaded into this same WebView. Returning true tells the WebView the
         * app has handled it, so no other app is asked to open the link.
         */
        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            webView.loadUrl(url)
            return true
        }

    }

}
