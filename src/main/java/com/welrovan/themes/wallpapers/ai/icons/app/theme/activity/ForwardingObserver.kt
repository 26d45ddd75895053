/*
 * Forwards each value the observed LiveData emits to the stored callback unchanged; the kind
 * number picks a branch, but every branch makes the same call.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.theme.activity

import androidx.lifecycle.Observer

class ForwardingObserver constructor(val callback: (Any?) -> Unit, val kind: Int): Observer<Any?> {
    override fun onChanged(it: Any?) {
        when (kind) {
            0 -> {
                callback.invoke(it)
            }
            1 -> {
                callback.invoke(it)
            }
            2 -> {
                callback.invoke(it)
            }
            else -> {
                callback.invoke(it)
            }
        }
    }
}
