/*
 * Forwards the basket id to OloOrderApi.revertTrayBackToASAP and returns the Tray it answers with;
 * errors propagate unchanged.
 */
package com.mellatra.android.data.order

import com.mellatra.android.data.order.model.Tray

suspend fun revertTrayBackToAsap(oloOrderApi: OloOrderApi, basketId: String): Tray {
    return oloOrderApi.revertTrayBackToASAP(basketId)
}
