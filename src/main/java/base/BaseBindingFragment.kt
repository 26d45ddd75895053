package base

import androidx.viewbinding.ViewBinding

/** The binding fragments' base under the name most of them import; all of it is core.BaseBindingFragment. */
abstract class BaseBindingFragment<VB : ViewBinding> : core.BaseBindingFragment<VB>()
