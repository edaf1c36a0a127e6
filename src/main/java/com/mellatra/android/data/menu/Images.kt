package com.mellatra.android.data.menu

/**
 * The image URLs of a menu product or option, one per size (small, medium, large, extra large):
 * the same container as an order line item's images.
 */
typealias Images = OrderDetailsLineItemImages
