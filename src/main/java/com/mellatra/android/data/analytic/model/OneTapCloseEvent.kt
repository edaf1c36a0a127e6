/*
 * Records closing the one-tap view, passing delivery mode and product with the fixed name
 * one_tap_close.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.menu.Product

data class OneTapCloseEvent(
    private val deliveryMode: String,
    private val product: Product
) : OneTapEvent(deliveryMode, product, "one_tap_close")
