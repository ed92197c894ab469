package rx.serialized;

import g9.h_2;

import observer.s_2;

import q8.c_2;

import t8.b_2;

/**
 * Implementation of Observer which converts signals of concurrent callers into serialized calls
 * to the downstream observer by queuing them until the downstream is done processing them.
 *
 * @param <T> the value type
 */
public final class SerializedObserver<T> implements s_2<T>, c_2 {
    final s_2<? super T> downstream;
    final boolean delayError;

    c_2 upstream;

    /**
     * emitting marks that one caller currently owns the downstream; other callers queue instead.
     * Guarded by this.
     */
    boolean emitting;
    g9.a_2<Object> queue;

    /**
     * Volatile so the unlocked fast-path checks see a terminal signal set under the lock.
     */
    volatile boolean done;

    /**
     * Construct a SerializedObserver by wrapping the given actual observer.
     * @param downstream the actual s_2, not null (not verified)
     */
    public SerializedObserver(s_2<? super T> downstream) {
        this(downstream, false);
    }

    /**
     * Construct a SerializedObserver by wrapping the given actual observer and optionally
     * delaying an onError notification until all regular values have been emitted.
     *
     * @param actual the actual s_2 to wrap, not null (not verified)
     * @param delayError delay error until all normal events have been emitted?
     */
    public SerializedObserver(s_2<? super T> actual, boolean delayError) {
        this.downstream = actual;
        this.delayError = delayError;
    }

    /** Accepts the upstream resource once and hands this observer to the downstream. */
    @Override
    public void c(c_2 s) {
        // The downstream learns of this observer only when b_2.r accepts s as the upstream.
        if (b_2.r(this.upstream, s)) {
            this.upstream = s;

            downstream.c(this);
        }
    }

    /** Emits a value, or queues it while another call is emitting. */
    @Override
    public void d(T t) {
        if (done) {
            return;
        }
        // A null value cancels the upstream and becomes an error instead of reaching the
        // downstream.
        if (t == null) {
            upstream.f();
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
                g9.a_2<Object> q = queue;
                // The queue is created only when a call arrives while another is emitting.
                if (q == null) {
                    q = new g9.a_2<>(4);
                    queue = q;
                }
                q.b(h_2.i(t));
                return;
            }

            emitting = true;
        }

        // Called outside the lock so the downstream does not run while holding it; values queued
        // meanwhile are delivered by drainQueue.
        downstream.d(t);

        drainQueue();
    }

    @Override
    public void onError(Throwable t) {
        // The downstream gets at most one terminal signal, so an error after termination goes to
        // i9.a_2.q instead.
        if (done) {
            i9.a_2.q(t);
            return;
        }
        boolean reportError;
        synchronized (this) {
            if (done) {
                reportError = true;
            } else {
                done = true;
                if (emitting) {
                    g9.a_2<Object> q = queue;
                    if (q == null) {
                        q = new g9.a_2<>(4);
                        queue = q;
                    }
                    Object error = h_2.h(t);
                    if (delayError) {
                        q.b(error);
                    } else {
                        q.c(error);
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
            i9.a_2.q(t);
            return;
        }

        downstream.onError(t);
    }

    /** Signals completion, or queues it while another call is emitting. */
    @Override
    public void a() {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                g9.a_2<Object> q = queue;
                if (q == null) {
                    q = new g9.a_2<>(4);
                    queue = q;
                }
                q.b(h_2.f());
                return;
            }
            // Setting both means every call after this point is dropped, so completion is
            // delivered exactly once.
            done = true;
            emitting = true;
        }

        downstream.a();
    }

    /**
     * Takes the whole queue under the lock and delivers it outside, looping until no new queue
     * appeared, then clears emitting. When q.a returns true it stops with emitting still set, so
     * later values keep queueing and are never delivered.
     */
    void drainQueue() {
        for (;;) {
            g9.a_2<Object> q;

            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }

            if (q.a(downstream)) {
                return;
            }
        }
    }


    /** Disposes the upstream resource. */
    @Override
    public void f() {
        upstream.f();
    }

    /** Reports whether the upstream resource is disposed. */
    @Override
    public boolean h() {
        return upstream.h();
    }
}
