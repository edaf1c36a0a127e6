/*
 * Generic single-method callback that passes one value of type V to onComplete.
 */
package com.lanvotro.instrument.internal;

public interface Callback2<V> {
    void onComplete(V value);
}
