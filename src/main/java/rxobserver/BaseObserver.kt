package rxobserver

import reactive.Observer2

/**
 * base观察者
 */
abstract class BaseObserver<T> : Observer2<T> {
}
