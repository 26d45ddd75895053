package app.base

import androidx.viewbinding.ViewBinding

/** The binding screens' base under the name ThemeDetailActivity imports; it is base.BaseActivity. */
abstract class BaseActivity<VB : ViewBinding> : base.BaseActivity<VB>()
