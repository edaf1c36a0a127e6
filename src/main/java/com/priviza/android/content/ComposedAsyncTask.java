/*
 * Splits an AsyncTask into two supplied functions: the InBackgroundCall runs on the worker thread,
 * and its return value is handed to the PostExecuteConsumer on the UI thread.
 */
package com.priviza.android.content;

import android.os.AsyncTask;

import com.priviza.android.function.InBackgroundCall;
import com.priviza.android.function.PostExecuteConsumer;

public class ComposedAsyncTask<T> extends AsyncTask<Void, Void, T> {
    public final InBackgroundCall<T> inBackgroundCall;
    public final PostExecuteConsumer<T> consumer;

    public ComposedAsyncTask(InBackgroundCall<T> inBackgroundCall, PostExecuteConsumer<T> consumer) {
        this.inBackgroundCall = inBackgroundCall;
        this.consumer = consumer;
    }

    @Override
    public T doInBackground(Void... voids) {
        return inBackgroundCall.call();
    }

    @Override
    public void onPostExecute(T result) {
        consumer.consume(result);
    }
}
