package t5

import androidx.viewbinding.ViewBinding

/** The binding fragments' base under the name ThemeListFragment imports; all of it is core.BaseBindingFragment. */
abstract class BaseBindingFragment<VB : ViewBinding> : core.BaseBindingFragment<VB>()
