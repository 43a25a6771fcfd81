package rx.operators;

import disposables.DisposableResource;

import helpers.DisposableChecks;

import plugins.GlobalErrorHandler;

import reactive.StreamObserver;

import util.AppendOnlyQueue;
import util.NotificationValues;

// Serializes calls to the downstream observer; events arriving while another is emitted are queued.
public final class SerializedObserver implements StreamObserver, DisposableResource {
    final StreamObserver downstream;
    final boolean delayError;
    DisposableResource upstreamSubscription;
    /**
     * emitting and queue are only changed under this monitor. While emitting is true, exactly one
     * thread delivers to downstream.
     */
    boolean emitting;
    /**
     * done is volatile so the unsynchronized early checks see a terminal event set by another
     * thread.
     */
    volatile boolean done;
    AppendOnlyQueue queue;

    public SerializedObserver(StreamObserver observer) {
        this(observer, false);
    }

    public SerializedObserver(StreamObserver observer, boolean delayError) {
        this.downstream = observer;
        this.delayError = delayError;
    }

    @Override
    public void onSubscribe(DisposableResource d) {
        // Only a subscription accepted by validate is kept. Downstream receives this wrapper, so
        // its dispose reaches upstream.
        if (DisposableChecks.validate(this.upstreamSubscription, d)) {
            this.upstreamSubscription = d;
            this.downstream.onSubscribe(this);
        }
    }

    @Override
    public void onNext(Object t) {
        if (this.done) {
            return;
        }
        // A null item cancels upstream and is turned into an error.
        if (t == null) {
            this.upstreamSubscription.dispose();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        synchronized (this) {
            if (this.done) {
                return;
            }
            // Another thread is delivering, so the item is queued for that thread to replay in
            // arrival order. The queue is created lazily.
            if (this.emitting) {
                AppendOnlyQueue queue = this.queue;
                if (queue == null) {
                    queue = new AppendOnlyQueue(4);
                    this.queue = queue;
                }
                queue.add(NotificationValues.next(t));
                return;
            }
            this.emitting = true;
        }
        // Delivery happens outside the lock so other threads can enqueue without blocking while
        // downstream runs.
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
                AppendOnlyQueue queue = this.queue;
                if (queue == null) {
                    queue = new AppendOnlyQueue(4);
                    this.queue = queue;
                }
                queue.add(NotificationValues.complete());
                return;
            }
            // Once done is set, later events are dropped. emitting is never cleared here, so no
            // drain starts afterwards.
            this.done = true;
            this.emitting = true;
        }
        this.downstream.onComplete();
    }

    @Override
    public void onError(Throwable t) {
        // Errors arriving after termination go to the global handler instead of downstream.
        if (this.done) {
            GlobalErrorHandler.onError(t);
            return;
        }
        boolean reportError = false;
        synchronized (this) {
            if (this.done) {
                reportError = true;
            } else if (this.emitting) {
                // done is set now even though delivery is deferred, so events arriving before the
                // drain are dropped.
                this.done = true;
                AppendOnlyQueue queue = this.queue;
                if (queue == null) {
                    queue = new AppendOnlyQueue(4);
                    this.queue = queue;
                }
                Object notification = NotificationValues.error(t);
                // With delayError the error goes after pending items; otherwise it is placed
                // through setFirst.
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
            GlobalErrorHandler.onError(t);
        } else {
            this.downstream.onError(t);
        }
    }

    /**
     * Takes the whole queue under the lock and replays it outside. emitting is cleared only under
     * the lock when no queue is left, so a racing producer either enqueues or becomes the emitter.
     * When accept returns true, the loop ends with emitting still set.
     */
    void drainQueue() {
        AppendOnlyQueue queue;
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
        // Requires onSubscribe to have stored a subscription first.
        this.upstreamSubscription.dispose();
    }
}
