package com.singular.sdk.internal

/** Stand-in for the Singular SDK's Utils (not served here): only the member the app calls. */
object Utils {
    @JvmStatic
    fun isEmptyOrNull(value: String?): Boolean = value.isNullOrEmpty()
}
