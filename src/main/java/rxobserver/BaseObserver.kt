package rxobserver

import io.reactivex.Observer

/**
 * base观察者
 */
abstract class BaseObserver<T> : Observer<T> {
}
