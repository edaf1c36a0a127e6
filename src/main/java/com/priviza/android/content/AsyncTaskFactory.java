package com.priviza.android.content;

import android.os.AsyncTask;

import com.priviza.android.action.BackgroundAction;
import com.priviza.android.action.Event;
import com.priviza.android.function.InBackgroundCall;
import com.priviza.android.function.PostExecuteConsumer;

/**
 * A lambda-friendly factory for creating {@link AsyncTask}s.
 */
public final class AsyncTaskFactory {

    /**
     * Each call builds a new task instance, because an AsyncTask can be executed only once.
     */
    public static final Delegate DEFAULT_DELEGATE = new Delegate() {
        @Override
        public <T> AsyncTask<Void, Void, T> forAction(BackgroundAction<T> backgroundAction, Event event) {
            return new BackgroundAction.ActionAsyncTask<>(backgroundAction, event);
        }

        @Override
        public <T> AsyncTask<Void, Void, T> forLambdas(InBackgroundCall<T> inBackgroundCall, PostExecuteConsumer<T> postExecuteConsumer) {
            return new ComposedAsyncTask<>(inBackgroundCall, postExecuteConsumer);
        }

        @Override
        public <T> AsyncTask<Void, Void, T> forOperation(AsyncOperation<T> operation) {
            return new AsyncOperation.OperationAsyncTask<>(operation);
        }
    };

    /**
     * Replacing this changes how every newTask call builds its task. It is a plain static field
     * with no synchronization.
     */
    public static Delegate delegate = DEFAULT_DELEGATE;

    public interface Delegate {
        /**
         * Void lambdas get a no-op consumer, so nothing runs on the UI thread after completion.
         */
        default AsyncTask<Void, Void, Void> forLambda(InBackgroundCall<Void> inBackgroundCall) {
            return forLambdas(inBackgroundCall, nothing -> {
            });
        }

        <T> AsyncTask<Void, Void, T> forAction(BackgroundAction<T> backgroundAction, Event event);

        <T> AsyncTask<Void, Void, T> forLambdas(InBackgroundCall<T> inBackgroundCall, PostExecuteConsumer<T> postExecuteConsumer);

        <T> AsyncTask<Void, Void, T> forOperation(AsyncOperation<T> operation);
    }

    /**
     * Creates an asynchronous method, by which a composable lambda can be executed in the background without blocking
     * the UI thread and without requiring a composable result on the UI thread on completion.
     *
     * @param lambda A callback that accepts no parameters and does not return a result.
     * @return A runnable {@link AsyncTask}.
     */
    public static AsyncTask<Void, Void, Void> newTask(Runnable lambda) {
        // Adapts the Runnable to InBackgroundCall<Void> by returning null.
        return delegate.forLambda(() -> {
            lambda.run();
            return null;
        });
    }

    /**
     * A composable {@link AsyncTask} factory that decouples the implementations of execution in the background thread
     * with a result surfaced separately to the UI thread for listeners to consume.
     *
     * @param inBackgroundCall   A {@link InBackgroundCall} that executes in the background thread and can return a
     *                           result.
     * @param postExecuteConsume A {@link PostExecuteConsumer} that consumes the result of an asynchronous operation on
     *                           the UI thread.
     * @return A composable {@link AsyncTask} that contains a broken apart execution scheme.
     */
    public static <T> AsyncTask<Void, Void, T> newTask(InBackgroundCall<T> inBackgroundCall, PostExecuteConsumer<T> postExecuteConsume) {
        return delegate.forLambdas(inBackgroundCall, postExecuteConsume);
    }

}
