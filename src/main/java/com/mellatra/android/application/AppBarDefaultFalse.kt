/*
 * Holds a private lambda that always returns false when called.
 */
package com.mellatra.android.application

private val AppBarDefaultFalse: () -> Boolean = {
    false
}
