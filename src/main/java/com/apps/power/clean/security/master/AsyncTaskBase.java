package com.apps.power.clean.security.master;

import android.os.AsyncTask;

/**
 * AsyncTask that reports its start, progress, result or failure to one TaskListener, and that
 * subclasses can poll with isRunning() to stop early.
 */
public abstract class AsyncTaskBase<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * The four events, each also under the other names its listeners use (onStarted,
     * onProgressUpdated, onFailed, onSucceeded/onFinished): a listener overrides one name of each.
     */
    public interface TaskListener<Progress, Result> {
        default void onStart() { onStarted(); }

        default void onProgress(Progress progress) { onProgressUpdated(progress); }

        default void onError(int code, Exception exception) { onFailed(code, exception); }

        default void onResult(Result result) { onSucceeded(result); }

        default void onStarted() {}

        default void onProgressUpdated(Progress progress) {}

        default void onFailed(int code, Exception exception) {}

        default void onSucceeded(Result result) { onFinished(result); }

        default void onFinished(Result result) {}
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

    /** Called by a subclass from doInBackground to report progress. */
    @SafeVarargs
    protected final void postOnProgressUpdated(Progress... values) {
        publishProgress(values);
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
