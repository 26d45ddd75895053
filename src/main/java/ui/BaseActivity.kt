package ui

import androidx.viewbinding.ViewBinding

/** Base of screens that build a binding of any type (inflateBinding returns ViewBinding). */
abstract class BaseActivity : core.BaseActivity<ViewBinding>()
