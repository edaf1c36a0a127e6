/*
 * Models the JSON reply to an order cancellation and turns it into the app's order types. Gson
 * fills the envelope and its nested metadata, data and error classes, and the two extension
 * functions then read only the numeric status and the error's display message. A pickup
 * cancellation becomes an OloOrder, while a delivery cancellation becomes the same OloOrder
 * wrapped in a DeliveryOrderCancelResponse.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import com.mellatra.android.data.authentication.model.OloOrder
import com.mellatra.android.data.authentication.model.OloOrderStatus
import com.mellatra.android.data.order.model.DeliveryOrderCancelResponse
import com.mellatra.android.data.order.model.DeliveryOrderCancelResult

data class CancelOrderResponse(
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("metadata")
    val metadata: Metadata? = null,
    @SerializedName("data")
    val data: Data? = null,
    @SerializedName("error")
    val error: Error? = null
): Serializable {
    data class Metadata(
        @SerializedName("version")
        val version: String?,
    ): Serializable

    data class Data(
        @SerializedName("status")
        val status: String?,
    ): Serializable

    data class Error(
        @SerializedName("display_message")
        val displayMessage: String? = null,
        @SerializedName("error_code")
        val errorCode: String? = null,
    ): Serializable
}

/**
 * Status 200 maps to CANCELED, and any other value, including a null status, maps to FAILED. For
 * example, a 404 reply yields FAILED with the error's display message, which stays null when no
 * error object came back.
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
