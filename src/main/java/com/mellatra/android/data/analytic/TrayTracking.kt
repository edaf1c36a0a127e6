/*
 * Records one tray line's add-to-cart: its source, position and later removal flag.
 */
package com.mellatra.android.data.analytic

data class TrayTracking(
    var deleted: Boolean = false,
    var index: Int? = null,
    val trayProductId: Long,
    val productId: Long,
    val source: TrayActionSource,
    val previousSource: String? = null
)
