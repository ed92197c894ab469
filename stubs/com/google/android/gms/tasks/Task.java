// Stand-in for play-services-tasks' com.google.android.gms.tasks.Task: the result of an
// asynchronous call, with listeners run on the main thread once it completes. The stand-ins only
// hand out tasks that are already complete (see Tasks).
package com.google.android.gms.tasks;

import android.app.Activity;

public abstract class Task<TResult> {

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;

    public abstract Exception getException();

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    /**
     * The listener is dropped if the activity is finishing or destroyed by the time it would run.
     */
    public abstract Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener);
}
