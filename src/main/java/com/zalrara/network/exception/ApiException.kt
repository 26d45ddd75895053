/*
 * Exception carrying an integer code, with the given throwable as its cause and a settable display
 * message.
 */
package com.zalrara.network.exception

class ApiException(
    val throwable: Throwable,
    val code: Int
) : Exception(throwable) {
    var displayMessage: String? = null
}
