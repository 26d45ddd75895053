/*
 * Guide screen showing two texts formatted with the app name, closed by tapping a frame view.
 * inflateBinding builds TwoTextBinding by hand, and bindViews casts binding back to it. Each time
 * it is shown, it logs an analytics event tagged with the launching intent's source.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.guide

import analytics.Analytics
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.ui.binding.TwoTextBinding
import com.welrovan.themes.wallpapers.ai.icons.R
import ui.BaseActivity

class ThemeGuideActivity : BaseActivity() {

    companion object{
        private val INITIAL_VALUE = 0
    }
    override fun inflateBinding(): ViewBinding {
        val view = layoutInflater.inflate(2131623976, null, false)
        // id holds the ID checked last, so when a nested lookup fails, the exception below names
        // the first missing child.
        var id = 2131427746
        val frame = ViewBindings.findChildViewById<FrameLayout>(view, 2131427746)
        if (frame != null) {
            id = 2131428711
            val textFirst = ViewBindings.findChildViewById<TextView>(view, 2131428711)
            if (textFirst != null) {
                id = 2131428712
                val textSecond = ViewBindings.findChildViewById<TextView>(view, 2131428712)
                if (textSecond != null) {
                    // The root is cast to LinearLayout, so a different root type fails here with
                    // ClassCastException instead.
                    return TwoTextBinding(view as LinearLayout, frame, textFirst, textSecond)
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupListeners() {

    }

    override fun bindViews(savedInstanceState: Bundle?) {
        (binding as TwoTextBinding).frame.setOnClickListener {
            finish()
        }
        (binding as TwoTextBinding).textFirst.text = getString(2132017692, getString(R.string.app_name))
        (binding as TwoTextBinding).textSecond.text = getString(2132017695, getString(R.string.app_name))
        val source=intent.getStringExtra("source")

        // When the intent carries no source extra, the event is tagged theme_detail.
        Analytics.logEvent("theme_guide","show",source?:"theme_detail")
    }
}
