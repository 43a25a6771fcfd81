/*
 * Wraps an Observer so that onNext, onComplete and onError reach it one at a time, even when
 * called from several threads. The thread that sets emitting delivers its own event outside the
 * lock, then drains notifications queued meanwhile by other threads. Once a terminal event is
 * accepted, done blocks later signals, and errors arriving after that go to RxJavaPlugins. dispose
 * and isDisposed delegate to the upstream Disposable, so onSubscribe must run before either is
 * used.
 */
package rx.operators;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.Observer;

import io.reactivex.internal.util.AppendOnlyLinkedArrayList;
import io.reactivex.internal.util.NotificationLite;

// Serializes calls to the downstream observer; events arriving while another is emitted are queued.
public final class SerializedObserver implements Observer, Disposable {
    final Observer downstream;
    final boolean delayError;
    /**
     * Set once in onSubscribe; dispose, isDisposed and the null path of onNext dereference it.
     */
    Disposable upstreamSubscription;
    /**
     * True while some thread owns delivery to downstream; read and written only under the monitor.
     */
    boolean emitting;
    /**
     * Volatile so the checks before the lock see terminal state without synchronizing.
     */
    volatile boolean done;
    /**
     * Created lazily with a capacity hint of 4, and swapped out whole by drainQueue.
     */
    AppendOnlyLinkedArrayList queue;

    public SerializedObserver(Observer observer) {
        this(observer, false);
    }

    public SerializedObserver(Observer observer, boolean delayError) {
        this.downstream = observer;
        this.delayError = delayError;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // validate rejects a second subscription, disposing the new Disposable, so only the first
        // one is kept.
        if (DisposableHelper.validate(this.upstreamSubscription, d)) {
            this.upstreamSubscription = d;
            // Passes this wrapper downstream, so disposal by the downstream reaches the upstream
            // through dispose.
            this.downstream.onSubscribe(this);
        }
    }

    @Override
    public void onNext(Object t) {
        if (this.done) {
            return;
        }
        if (t == null) {
            // A null item cancels upstream and turns into an error.
            this.upstreamSubscription.dispose();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        synchronized (this) {
            // Checked again under the lock, since another thread may have terminated after the
            // unsynchronized check.
            if (this.done) {
                return;
            }
            if (this.emitting) {
                AppendOnlyLinkedArrayList queue = this.queue;
                if (queue == null) {
                    queue = new AppendOnlyLinkedArrayList(4);
                    this.queue = queue;
                }
                // Another thread is delivering, so the item is stored as a notification for that
                // thread to deliver.
                queue.add(NotificationLite.next(t));
                return;
            }
            this.emitting = true;
        }
        // Delivered outside the lock so that reentrant or concurrent calls can queue instead of
        // blocking.
        this.downstream.onNext(t);
        drainQueue();
    }

    @Override
    public void onComplete() {
        if (this.done) {
            return;
        }
        synchronized (this) {
            if (this.done) {
                return;
            }
            if (this.emitting) {
                AppendOnlyLinkedArrayList queue = this.queue;
                if (queue == null) {
                    queue = new AppendOnlyLinkedArrayList(4);
                    this.queue = queue;
                }
                // Queued behind pending items so completion is delivered after them.
                queue.add(NotificationLite.complete());
                return;
            }
            this.done = true;
            this.emitting = true;
        }
        // emitting stays true after a terminal event, so no later emission path starts.
        this.downstream.onComplete();
    }

    @Override
    public void onError(Throwable t) {
        if (this.done) {
            RxJavaPlugins.onError(t);
            return;
        }
        boolean reportError = false;
        synchronized (this) {
            if (this.done) {
                reportError = true;
            } else if (this.emitting) {
                // done is set at once, so onNext and onComplete arriving afterwards are ignored.
                this.done = true;
                AppendOnlyLinkedArrayList queue = this.queue;
                if (queue == null) {
                    queue = new AppendOnlyLinkedArrayList(4);
                    this.queue = queue;
                }
                Object notification = NotificationLite.error(t);
                // With delayError the error waits behind queued items. Otherwise setFirst
                // overwrites the queue's first slot, so the drain meets the error first and stops
                // there.
                if (this.delayError) {
                    queue.add(notification);
                } else {
                    queue.setFirst(notification);
                }
                return;
            } else {
                this.done = true;
                this.emitting = true;
            }
        }
        if (reportError) {
            RxJavaPlugins.onError(t);
        } else {
            this.downstream.onError(t);
        }
    }

    /**
     * Takes the whole queue under the lock and delivers it outside. For example, if two items were
     * queued while one was delivered, the next pass delivers both. accept returns true on a
     * terminal notification, which ends the loop with emitting left true.
     */
    void drainQueue() {
        AppendOnlyLinkedArrayList queue;
        do {
            synchronized (this) {
                queue = this.queue;
                if (queue == null) {
                    this.emitting = false;
                    return;
                }
                this.queue = null;
            }
        } while (!queue.accept(this.downstream));
    }

    @Override
    public void dispose() {
        // Requires onSubscribe to have stored the upstream Disposable first.
        this.upstreamSubscription.dispose();
    }

    @Override
    public boolean isDisposed() {
        return this.upstreamSubscription.isDisposed();
    }
}
