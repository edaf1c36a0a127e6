/*
 * Lists where a tray action came from; toLowerCase returns the enum name lowercased under
 * Locale.US.
 */
package com.mellatra.android.data.analytic

import java.util.Locale

enum class TrayActionSource {
    PDP, QUICK_ADD, UPSELL, REORDER, PLP, PLP_CUSTOMIZE, PLP_IMAGE, TRAY, CHECKOUT, UPSELL_PRODUCTS, UTENSIL, ORDER_HISTORY, BAG;

    fun toLowerCase(): String = this.name.lowercase(Locale.US)
}
