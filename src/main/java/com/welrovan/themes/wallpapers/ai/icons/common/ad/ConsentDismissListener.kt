/*
 * Adapts a no-argument function to the consent form's dismissal callback and invokes it on every
 * dismissal, whether or not a FormError was passed.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.ad

import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import kotlin.jvm.functions.Function0

class ConsentDismissListener(val listener: Function0<Unit>) : ConsentForm.OnConsentFormDismissedListener {

    override fun onConsentFormDismissed(formError: FormError?) {
        listener.invoke()
    }
}
