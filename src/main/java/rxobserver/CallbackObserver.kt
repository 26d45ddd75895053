/*
 * RxJava Observer that forwards each value and any error to the given lambdas; completion is
 * ignored and the Disposable from onSubscribe is not kept.
 */
package rxobserver

import io.reactivex.disposables.Disposable

class CallbackObserver<T : Any>(
    private val onError: (Throwable) -> Unit,
    private val onNext: (T) -> Unit
) : BaseObserver<T>() {

    override fun onComplete() {}

    override fun onError(e: Throwable) {
        onError.invoke(e)
    }

    override fun onNext(t: T) {
        onNext.invoke(t)
    }

    override fun onSubscribe(d: Disposable) {}
}
