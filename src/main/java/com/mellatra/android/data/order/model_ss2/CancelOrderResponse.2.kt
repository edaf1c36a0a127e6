package com.mellatra.android.data.order.model_ss2

import com.mellatra.android.data.authentication.model.OloOrder
import com.mellatra.android.data.authentication.model.OloOrderStatus
import com.mellatra.android.data.order.model.DeliveryOrderCancelResponse
import com.mellatra.android.data.order.model.DeliveryOrderCancelResult

/**
 * Only status 200 counts as canceled, so any other code, even another 2xx, becomes FAILED. The
 * message is null when no error object is present.
 */
fun CancelOrderResponse.mapSS2PickupCancelToOloOrder(orderId: String): OloOrder =
    OloOrder(
        orderId = orderId,
        status = if (this.status == 200) OloOrderStatus.CANCELED else OloOrderStatus.FAILED,
        errorMessage = this.error?.displayMessage,
    )

/**
 * Uses the same status rule as pickup. The reference code is left empty and the order id is reused
 * as the cart id.
 */
fun CancelOrderResponse.mapSS2DeliveryCancelToOloOrder(orderId: String): DeliveryOrderCancelResponse =
    DeliveryOrderCancelResponse(
        referenceCode = "",
        cartId = orderId,
        result = DeliveryOrderCancelResult(
            OloOrder(
                orderId = orderId,
                status = if (this.status == 200) OloOrderStatus.CANCELED else OloOrderStatus.FAILED,
                errorMessage = this.error?.displayMessage,
            )
        )
    )
