/*
 * One-tap event variant that only fixes the event name and reuses the parent's attributes.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.menu.Product

data class OneTapCustomizeEvent(
    private val deliveryMode: String,
    private val product: Product
) : OneTapEvent(deliveryMode = deliveryMode, product = product, eventName = "one_tap_customize_item")
