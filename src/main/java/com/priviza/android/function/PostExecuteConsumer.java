package com.priviza.android.function;

/**
 * Takes the result of background work on the main thread.
 */
public interface PostExecuteConsumer<T> {
    void consume(T result);
}
