package com.priviza.android.form;

/**
 * Receives data loaded in the background; the data may be null.
 */
public interface OnDataLoadedListener<T> {
    void onDataLoaded(T data);
}
