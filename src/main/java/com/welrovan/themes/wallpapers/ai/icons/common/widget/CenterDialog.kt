/*
 * Shows a caller-supplied view in a dialog centered on screen. The nested Builder collects the
 * view, an optional theme, the size and the cancel options, and measures the view to get a default
 * size. create passes the builder to one of two constructors, and each copies the builder's
 * values. onCreate then applies those values to the window. If both sizes are zero or less, they
 * fall back to the screen size, and exceptions from dismiss are swallowed.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager

import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils

class CenterDialog : Dialog {
    private var height: Int
    private var width: Int

    /**
     * Helper class for creating a custom dialog
     */
    class Builder(val context: Context) {
        var view: View? = null
        /**
         * -1 means no theme, so create uses the constructor without a theme resource id.
         */
        var style = -1
        var height = 0
        var width = 0
        var cancelOnTouchOutside = false
        var cancelable = true

        /**
         * Set a custom content view for the Dialog.
         *
         * @param v a content view to be added
         * @return this Builder
         */
        fun setView(v: View): Builder {
            view = v
            try {
                // Measuring with UNSPECIFIED specs makes width and height the view's natural size.
                // If measuring throws, they keep their earlier values, which are 0 by default.
                view!!.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                width = view?.measuredWidth!!
                height = view?.measuredHeight!!
            } catch (ignore: Exception) {
            }
            return this
        }

        /**
         * Create the custom dialog
         */
        fun create(): CenterDialog {
            return if (style != -1)
                CenterDialog(this, style)
            else
                CenterDialog(this)
        }
    }

    constructor(builder: Builder) : super(builder.context) {
        height = builder.height
        width = builder.width
        cancelOnTouchOutside = builder.cancelOnTouchOutside
        cancelable = builder.cancelable
        view = builder.view
    }

    constructor(
        builder: Builder,
        themeResId: Int
    ) : super(builder.context, themeResId) {
        height = builder.height
        width = builder.width
        cancelOnTouchOutside = builder.cancelOnTouchOutside
        cancelable = builder.cancelable
        view = builder.view
    }

    private val cancelOnTouchOutside: Boolean
    private val cancelable: Boolean
    private var view: View?
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a view, nothing is applied, not even the cancel settings.
        if (view != null) {
            setContentView(view!!)
            setCanceledOnTouchOutside(cancelOnTouchOutside)
            setCancelable(cancelable)
            val window: Window? = getWindow()
            val param: WindowManager.LayoutParams? = window?.getAttributes()
            param?.gravity = Gravity.CENTER
            // Both sides are replaced by the screen size only when both are zero or less. Examples
            // are the 0×0 left by a failed measure, or both set to MATCH_PARENT (-1). A single
            // side that is zero or less is passed to the window as it is.
            if (height <= 0 && width <= 0) {
                height = SystemUtils.getScreenHeight()
                width = SystemUtils.screenWidth
            }
            param?.height = height
            param?.width = width
            window?.setAttributes(param)
            // Adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the transparent bar colors take
            // effect. Any exception from these window calls is discarded by runCatching.
            runCatching {
                window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window?.statusBarColor = (Color.TRANSPARENT)
                window?.navigationBarColor = (Color.TRANSPARENT)
            }
        }
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (ignore: Exception) {
        }
    }
}
