/*
 * Declares an empty generic class with no members.
 */
package com.priviza.android.view;

public class ScrollStateNotifier$SimpleOnScrollIdleListener<T> {

}
