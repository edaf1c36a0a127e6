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
        id = orderId,
        status = if (this.status == 200) OloOrderStatus.CANCELED else OloOrderStatus.FAILED,
        errorMessage = this.error?.displayMessage,
    )

/**
 * Uses the same status rule as pickup. The delivery provider is left empty and the order id is
 * reused as the order provider.
 */
fun CancelOrderResponse.mapSS2DeliveryCancelToOloOrder(orderId: String): DeliveryOrderCancelResponse =
    DeliveryOrderCancelResponse(
        deliveryProvider = "",
        order_provider = orderId,
        deliveryOrderCancelResult = DeliveryOrderCancelResult(
            OloOrder(
                id = orderId,
                status = if (this.status == 200) OloOrderStatus.CANCELED else OloOrderStatus.FAILED,
                errorMessage = this.error?.displayMessage,
            )
        )
    )
