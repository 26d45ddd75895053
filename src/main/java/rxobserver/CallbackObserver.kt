package rxobserver

import app.function.ActionFunction
import io.reactivex.disposables.Disposable

/**
 * Adapts two function objects to an observer. Completion and the Disposable are ignored, so this
 * observer cannot cancel its subscription.
 */
class CallbackObserver(
    private val onErrorAction: ActionFunction<Throwable, Unit>,
    private val onNextAction: ActionFunction<Any?, Unit>
) : BaseObserver<Any?>() {

    override fun onComplete() {}

    override fun onError(e: Throwable) {
        onErrorAction.invoke(e)
    }

    override fun onNext(t: Any?) {
        onNextAction.invoke(t)
    }

    override fun onSubscribe(d: Disposable) {}
}
