package base

import androidx.viewbinding.ViewBinding

/** The binding screens' base under the name most of them import; all of it is core.BaseActivity. */
abstract class BaseActivity<VB : ViewBinding> : core.BaseActivity<VB>()
