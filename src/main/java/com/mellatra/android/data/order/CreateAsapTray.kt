/*
 * Asks the repository to build a time-mode request body for the given basket in ASAP mode. It then
 * posts that body to the v3 time-mode endpoint and returns the tray sent back.
 */
package com.mellatra.android.data.order

import com.mellatra.android.data.order.model_ss2.TrayResponseSS2
import com.mellatra.android.util.Constants

suspend fun createAsapTray(
    orderRepository: OrderRepository,
    oloOrderApiSS2: OloOrderApiSS2,
    basketId: String
): TrayResponseSS2 {
    // TIME_MODE_ASAP ("ASAP") is passed through to build the time-mode body.
    val timeModeRequestBody = orderRepository.getTimeModeRequestData(
        basketID = basketId,
        timeMode = Constants.TIME_MODE_ASAP
    )

    return oloOrderApiSS2.createTrayFromTimeWanted(timeModeRequestBody)
}
