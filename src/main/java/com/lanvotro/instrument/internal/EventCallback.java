/*
 * Generic single-method callback that receives one value of type V.
 */
package com.lanvotro.instrument.internal;

public interface EventCallback<V> {
    void onEvent(V value);
}
