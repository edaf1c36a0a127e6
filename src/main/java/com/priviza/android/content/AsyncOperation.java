/*
 * Base for one-off operations on a content uri. The uri is shaped by chainable methods, then
 * execute runs doOperation on a background thread and hands its result to onComplete on the main
 * thread through an AsyncTask. A resolver proxy and a reader are kept for subclasses to use. While
 * the uri is null, the uri methods and execute do nothing.
 */
package com.priviza.android.content;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.cursor.BasicReader;

import java.util.Set;

public abstract class AsyncOperation<T> {

    /**
     * Adapts the operation to AsyncTask: doInBackground runs on a worker thread and onPostExecute
     * on the main thread.
     */
    public static class OperationAsyncTask<T> extends AsyncTask<Void, Void, T> {
        public AsyncOperation<T> asyncOperation;
        public OperationAsyncTask(AsyncOperation<T> operation) {
            this.asyncOperation = operation;
        }

        @Override
        public T doInBackground(Void... voids) {
            return asyncOperation.doOperation();
        }

        @Override
        public void onPostExecute(T result) {
            asyncOperation.onComplete(result);
        }
    }

    public interface ResultListener<E> {
        void onResult(E result);
    }
    public Uri uri;
    public final ResolverProxy proxy;
    public final BasicReader reader;

    public AsyncOperation(Context context, Uri uri) {
        this(ViewGroupUtilsApi14.create(context), uri);
    }

    public AsyncOperation<T> appendQueryParameter(String key, String value) {
        if (uri != null) {
            uri = uri.buildUpon().appendQueryParameter(key, value).build();
        }
        return this;
    }

    /**
     * Each value is read with getString, so non-String entries are appended as null values.
     */
    public AsyncOperation<T> appendQueryParameters(Bundle bundle) {
        if (uri != null) {
            Uri.Builder uriBuilder = uri.buildUpon();
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                String value = bundle.getString(key);
                uriBuilder.appendQueryParameter(key, value);
            }
            uri = uriBuilder.build();
        }
        return this;
    }

    /**
     * Removes every query parameter, including ones appended earlier through this class.
     */
    public AsyncOperation<T> clearQuery() {
        if (uri != null) {
            uri = uri.buildUpon().clearQuery().build();
        }
        return this;
    }

    public abstract T doOperation();

    public void execute() {
        if (uri != null) {
            // The task comes from AsyncTaskFactory.delegate rather than being built here.
            AsyncTask<Void, Void, T> asyncTask = AsyncTaskFactory.delegate.forOperation(this);
            // The thread-pool executor lets operations run in parallel instead of one after
            // another on AsyncTask's default serial executor.
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public abstract void onComplete(T result);

    public BasicReader getReader() {
        return reader;
    }

    public ResolverProxy getResolverProxy() {
        return proxy;
    }

    public Uri getUri() {
        // Returns Uri.EMPTY rather than null, so callers can build on the result directly.
        return uri == null ? Uri.EMPTY : uri;
    }

    /**
     * Sets the uri fragment, which AbstractDelegate.resolvePage reads first as the page name.
     */
    public void setPage(String fragment) {
        if (uri != null) {
            uri = uri.buildUpon().fragment(fragment).build();
        }
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return uri != null ? uri.toString() : super.toString();
    }

    public AsyncOperation(ResolverProxy proxy, Uri uri) {
        // A new BasicReader is created when none is given.
        this(proxy, uri, new BasicReader());
    }

    public AsyncOperation(Context context, Uri uri, BasicReader reader) {
        this(ViewGroupUtilsApi14.create(context), uri, reader);
    }

    public AsyncOperation(ResolverProxy proxy, Uri uri, BasicReader reader) {
        this.uri = uri;
        this.reader = reader;
        this.proxy = proxy;
    }
}
