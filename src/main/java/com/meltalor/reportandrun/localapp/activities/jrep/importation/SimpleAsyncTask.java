/*
 * Base for the jRep load and import tasks. The subclass's importInBackground runs on the
 * background thread and records failures through setError. onPostExecute then runs the error
 * callback only if an error was set, and the finished callback in every case. The setters return
 * the task, so both callbacks can be chained before execute.
 */
package com.meltalor.reportandrun.localapp.activities.jrep.importation;

import android.os.AsyncTask;
import android.util.Log;

abstract class SimpleAsyncTask extends AsyncTask<Void, Void, Void> {
    private Runnable onErrorCallback;
    private Runnable onFinishedCallback;

    protected Throwable error;

    @Override
    protected Void doInBackground(Void... unused) {
        importInBackground();

        return null;
    }

    /**
     * Returns the error set during the import.
     */
    public Throwable getError() {
        return error;
    }

    protected abstract void importInBackground();

    @Override
    protected void onPostExecute(Void unused) {
        if(error != null && onErrorCallback != null) {
            onErrorCallback.run();
        }

        if(onFinishedCallback != null) {
            onFinishedCallback.run();
        }
    }

    public void setError(Throwable error) {
        this.error = error;
        Log.e("SimpleAsyncTask", "Loading jRep: ", error);
    }

    public SimpleAsyncTask setOnErrorCallback(Runnable onErrorCallback) {
        this.onErrorCallback = onErrorCallback;
        return this;
    }

    public SimpleAsyncTask setOnFinishedCallback(Runnable onFinishedCallback) {
        this.onFinishedCallback = onFinishedCallback;
        return this;
    }
}
