package com.priviza.android.function;

/**
 * Work run on a background thread; its result goes to a {@link PostExecuteConsumer}.
 */
public interface InBackgroundCall<T> {
    T call();
}
