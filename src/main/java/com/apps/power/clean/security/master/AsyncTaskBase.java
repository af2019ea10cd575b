package com.apps.power.clean.security.master;

import android.os.AsyncTask;

/**
 * AsyncTask that reports its start, progress, result or failure to one TaskListener, and that
 * subclasses can poll with isRunning() to stop early.
 */
public abstract class AsyncTaskBase<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public interface TaskListener<Progress, Result> {
        void onStart();

        void onProgress(Progress progress);

        void onError(int code, Exception exception);

        void onResult(Result result);
    }

    private final TaskListener<Progress, Result> listener;
    private volatile boolean running = true;
    private volatile Exception failure;

    public AsyncTaskBase(TaskListener<Progress, Result> listener) {
        this.listener = listener;
    }

    public final boolean isRunning() {
        return running && !isCancelled();
    }

    /** Stops the task; the listener hears nothing more. */
    public final void cancel() {
        running = false;
        cancel(false);
    }

    /** Called by a subclass from doInBackground to end with an error instead of a result. */
    protected final void fail(Exception e) {
        failure = e;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected void onProgressUpdate(Progress... values) {
        if (listener != null && running && values != null && values.length > 0) {
            listener.onProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        running = false;
        if (listener == null) {
            return;
        }
        if (failure != null) {
            listener.onError(4, failure);
        } else {
            listener.onResult(result);
        }
    }
}
