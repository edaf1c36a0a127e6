/*
 * Converts the SS2 pickup order status response into the older OrderErrorResponse shape, and maps
 * each SS2 failure type to the same-named OrderFailureType. Failures, vendor error key and status
 * are read from the order submission status, while the delivery quote and tray id come from
 * optional parts of the response.
 */
package com.mellatra.android.data.order.model

import com.mellatra.android.data.authentication.model.Failure

/**
 * approved and prepTimeFailed are always false here. trayId becomes an empty string when there is no
 * basket.
 */
fun SMMAPickupOrderStatusResponseSS2.toMappedOrderErrorResponse(): OrderErrorResponse {

    // Failures keep their order and an empty list stays empty. estimateIsValid is false when there
    // are no delivery details or quoteValid is null.
    return OrderErrorResponse(
        OrderError(
            failures = smmaOrderStatus.orderSubmissionStatus.failures.map { failure: Failure ->
                OrderErrorFailures(
                    failureType = failure.failureType.toMappedOrderFailureType(),
                    message = failure.message
                )
            },
            vendorErrorKey = smmaOrderStatus.orderSubmissionStatus.vendorErrorKey,
            approved = false,
            estimateIsValid = handoffModeDetails.delivery?.quoteValid ?: false,
            prepTimeFailed = false,
            trayId = basket?.trayId ?: "",
            status = smmaOrderStatus.orderSubmissionStatus.status
        )
    )
}

/**
 * The when has no else branch, so adding an OrderFailureTypeSS2 constant without a branch here
 * stops compilation.
 */
fun OrderFailureTypeSS2.toMappedOrderFailureType(): OrderFailureType {
    return when (this) {
        OrderFailureTypeSS2.AUTH -> OrderFailureType.AUTH
        OrderFailureTypeSS2.JALVAFEN -> OrderFailureType.JALVAFEN
        OrderFailureTypeSS2.REFUND -> OrderFailureType.REFUND
        OrderFailureTypeSS2.SUBMISSION -> OrderFailureType.SUBMISSION
        OrderFailureTypeSS2.VALIDATE -> OrderFailureType.VALIDATE
        OrderFailureTypeSS2.CREATE_TRAY -> OrderFailureType.CREATE_TRAY
        OrderFailureTypeSS2.CAPTURE -> OrderFailureType.CAPTURE
        OrderFailureTypeSS2.SET_MANUAL_FIRE -> OrderFailureType.SET_MANUAL_FIRE
        OrderFailureTypeSS2.MANUAL_FIRE -> OrderFailureType.MANUAL_FIRE
        OrderFailureTypeSS2.DAAS -> OrderFailureType.DAAS
        OrderFailureTypeSS2.DAAS_PHONE_NUMBER -> OrderFailureType.DAAS_PHONE_NUMBER
        OrderFailureTypeSS2.ORDER_SUBMISSION_ERROR -> OrderFailureType.ORDER_SUBMISSION_ERROR
    }
}
