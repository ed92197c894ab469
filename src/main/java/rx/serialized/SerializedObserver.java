package rx.serialized;

import io.reactivex.internal.util.NotificationLite;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.internal.util.AppendOnlyLinkedArrayList;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * Implementation of Observer which converts signals of concurrent callers into serialized calls
 * to the downstream observer by queuing them until the downstream is done processing them.
 *
 * @param <T> the value type
 */
public final class SerializedObserver<T> implements Observer<T>, Disposable {
    final Observer<? super T> downstream;
    final boolean delayError;

    Disposable upstream;

    /**
     * emitting marks that one caller currently owns the downstream; other callers queue instead.
     * Guarded by this.
     */
    boolean emitting;
    AppendOnlyLinkedArrayList<Object> queue;

    /**
     * Volatile so the unlocked fast-path checks see a terminal signal set under the lock.
     */
    volatile boolean done;

    /**
     * Construct a SerializedObserver by wrapping the given actual observer.
     * @param downstream the actual Observer, not null (not verified)
     */
    public SerializedObserver(Observer<? super T> downstream) {
        this(downstream, false);
    }

    /**
     * Construct a SerializedObserver by wrapping the given actual observer and optionally
     * delaying an onError notification until all regular values have been emitted.
     *
     * @param actual the actual Observer to wrap, not null (not verified)
     * @param delayError delay error until all normal events have been emitted?
     */
    public SerializedObserver(Observer<? super T> actual, boolean delayError) {
        this.downstream = actual;
        this.delayError = delayError;
    }

    /** Accepts the upstream resource once and hands this observer to the downstream. */
    @Override
    public void onSubscribe(Disposable s) {
        // The downstream learns of this observer only when DisposableHelper.validate accepts s as the upstream.
        if (DisposableHelper.validate(this.upstream, s)) {
            this.upstream = s;

            downstream.onSubscribe(this);
        }
    }

    /** Emits a value, or queues it while another call is emitting. */
    @Override
    public void onNext(T t) {
        if (done) {
            return;
        }
        // A null value cancels the upstream and becomes an error instead of reaching the
        // downstream.
        if (t == null) {
            upstream.dispose();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }

        synchronized (this) {
            // Rechecked because another thread may have terminated between the unlocked check and
            // taking the lock.
            if (done) {
                return;
            }
            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                // The queue is created only when a call arrives while another is emitting.
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<>(4);
                    queue = q;
                }
                q.add(NotificationLite.next(t));
                return;
            }

            emitting = true;
        }

        // Called outside the lock so the downstream does not run while holding it; values queued
        // meanwhile are delivered by drainQueue.
        downstream.onNext(t);

        drainQueue();
    }

    @Override
    public void onError(Throwable t) {
        // The downstream gets at most one terminal signal, so an error after termination goes to
        // RxJavaPlugins.onError instead.
        if (done) {
            RxJavaPlugins.onError(t);
            return;
        }
        boolean reportError;
        synchronized (this) {
            if (done) {
                reportError = true;
            } else {
                done = true;
                if (emitting) {
                    AppendOnlyLinkedArrayList<Object> q = queue;
                    if (q == null) {
                        q = new AppendOnlyLinkedArrayList<>(4);
                        queue = q;
                    }
                    Object error = NotificationLite.error(t);
                    if (delayError) {
                        q.add(error);
                    } else {
                        q.setFirst(error);
                    }
                    // done is already set, so later values and completion are dropped; the
                    // emitting caller delivers this error while draining.
                    return;
                }
                reportError = false;
                emitting = true;
            }
        }
        if (reportError) {
            RxJavaPlugins.onError(t);
            return;
        }

        downstream.onError(t);
    }

    /** Signals completion, or queues it while another call is emitting. */
    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<>(4);
                    queue = q;
                }
                q.add(NotificationLite.complete());
                return;
            }
            // Setting both means every call after this point is dropped, so completion is
            // delivered exactly once.
            done = true;
            emitting = true;
        }

        downstream.onComplete();
    }

    /**
     * Takes the whole queue under the lock and delivers it outside, looping until no new queue
     * appeared, then clears emitting. When q.accept returns true it stops with emitting still set, so
     * later values keep queueing and are never delivered.
     */
    void drainQueue() {
        for (;;) {
            AppendOnlyLinkedArrayList<Object> q;

            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }

            if (q.accept(downstream)) {
                return;
            }
        }
    }


    /** Disposes the upstream resource. */
    @Override
    public void dispose() {
        upstream.dispose();
    }

    /** Reports whether the upstream resource is disposed. */
    @Override
    public boolean isDisposed() {
        return upstream.isDisposed();
    }
}
