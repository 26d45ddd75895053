/*
 * Supplies a Play services cancellation token that never reports cancellation and drops any
 * registered listener, so a task using it always runs to completion.
 */
package com.welrovan.themes.wallpapers.ai.icons.manager

import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.OnTokenCanceledListener

class NeverCancelledToken : CancellationToken() {
    override fun onCanceledRequested(p0: OnTokenCanceledListener): CancellationToken {
        return this
    }
    override fun isCancellationRequested() = false
}
