package app.window.params

import android.view.WindowManager

class WindowParamsHolder {
    /**
     * This must be assigned before the first read, or the read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var params: WindowManager.LayoutParams
}
