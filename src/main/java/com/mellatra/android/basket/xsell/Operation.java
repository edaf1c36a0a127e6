/*
 * Single-method function from a subject of type T to a result of type R.
 */
package com.mellatra.android.basket.xsell;

public interface Operation<T,R> {

	R apply(T subject);
}
