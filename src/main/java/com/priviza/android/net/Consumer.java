package com.priviza.android.net;

/**
 * Takes the items handed to it one at a time.
 */
public interface Consumer<T> {
    void onItem(T item);
}
