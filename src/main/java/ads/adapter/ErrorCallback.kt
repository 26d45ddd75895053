/*
 * Callback that reports an error as a single message string.
 */
package ads.adapter

interface ErrorCallback {

    fun onError(errorMessage: String)

}
