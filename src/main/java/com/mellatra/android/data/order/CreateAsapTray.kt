package com.mellatra.android.data.order

import com.mellatra.android.data.order.model_ss2.TrayResponseSS2

suspend fun createAsapTray(
    orderRepository: OrderRepository,
    oloOrderApiSS2: OloOrderApiSS2,
    basketId: String
): TrayResponseSS2 {
    // The literal "ASAP" is passed through to build the time-mode body.
    val timeModeRequestBody = orderRepository.getTimeModeRequestData(
        basketID = basketId,
        timeMode = "ASAP"
    )

    // Errors from either call propagate; nothing is caught here.
    val tray: TrayResponseSS2 =
        oloOrderApiSS2.createTrayFromTimeWanted(timeModeRequestBody)

    return tray
}
