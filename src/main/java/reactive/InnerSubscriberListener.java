/*
 * Callbacks for inner queued subscribers to report items, completion and errors to their parent,
 * plus a drain entry point.
 */
package reactive;

import io.reactivex.internal.subscribers.InnerQueuedSubscriber;

public interface InnerSubscriberListener<T> {
    void innerComplete(InnerQueuedSubscriber<T> innerQueuedSubscriber);

    void innerError(InnerQueuedSubscriber<T> innerQueuedSubscriber, Throwable th);

    void innerNext(InnerQueuedSubscriber<T> innerQueuedSubscriber, T t);

    void drain();
}
