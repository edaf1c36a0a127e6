/*
 * Polls the status of a submitted order once and turns the reply into UI state on OrderViewModel.
 * The ID sent with the poll is the stored clone ID, or the tray id when none is stored. Replies
 * that are still pending go back through scheduleOnce, which runs the task from retryPollTask on
 * its own Timer thread after 2000 ms. When the SS2 remote config is on, a 404 is retried the same
 * way, and current404RetryCount caps these retries. A completed order is parsed, reported to
 * analytics and stored, and the tray and payment lists are cleared. A failed order is mapped
 * through OrderErrorCases into _pendingOrderStatus, _dialogArguments and _orderErrorResponse. Any
 * exception becomes a generic error message.
 */
package com.mellatra.android.presentation.checkout.order

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsAdapter
import com.mellatra.android.data.menu.OrderStatusResponse
import com.mellatra.android.data.notifications.model.CustomContentCard
import com.mellatra.android.data.order.model.OrderError
import com.mellatra.android.data.order.model.OrderErrorCases
import com.mellatra.android.data.order.model.OrderErrorResponse
import com.mellatra.android.data.order.model.SMMAOrderStatusResponseResult
import com.mellatra.android.data.order.model.SMMAOrderStatusResponseResultSS2
import com.mellatra.android.data.order.model.SMMAPickupOrderStatusResponseSS2
import com.mellatra.android.data.order.model.toMappedOrderErrorResponse
import com.mellatra.android.data.order.model.toMappedSMMAOrderStatusResponseResult
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.presentation.error.GenericDialogArguments
import com.mellatra.android.util.AuthPreferenceUtils
import com.mellatra.android.util.FirebaseCrashlyticsUtils
import com.mellatra.android.util.Utils
import java.nio.charset.Charset
import java.util.Timer
import java.util.TimerTask

/**
 * Runs [task] once after [delay] on its own timer thread, which ends after the task has run.
 */
private fun scheduleOnce(task: TimerTask, delay: Long) {
    // Each call creates a fresh Timer, so each scheduled poll gets its own thread. Timer() makes a
    // non-daemon thread that would otherwise wait for more tasks, so it has to be cancelled once
    // the task has run.
    val timer = Timer()
    timer.schedule(object : TimerTask() {
        override fun run() {
            // Cancelling in finally ends the timer thread even when the task throws, so repeated
            // polls do not leave idle threads behind.
            try { task.run() } finally { timer.cancel() }
        }
    }, delay)
}

/**
 * [OrderViewModel.pollPendingOrderStatus] polls the pending order status and maps the SS2 or legacy
 * response into the success or error UI state.
 */
internal suspend fun OrderViewModel.pollPendingOrderStatusCoroutine(
    isInitialCall: Boolean,
    orderId: String,
    executionArn: String,
    allCustomContentCards: List<CustomContentCard>
) {
    // This outer catch covers the force-unwraps, the JsonObject casts and the Gson parsing below.
    // Any exception from them ends the poll with the generic request error and schedules no
    // further poll.
    try {
        var trayId = ""
        // Only the first poll of a session resets the 404 counter, so the retry limit applies
        // across the whole chain of scheduled polls.
        if (isInitialCall) {
            current404RetryCount = 0
        }
        // A null or empty stored clone ID falls back to the tray id. The clone ID is written or
        // cleared in the Failed branch below.
        val cloneIDForRetry = if (AuthPreferenceUtils.getCloneID().isNullOrEmpty()) {
            orderRepository.tray.value.id
        } else {
            AuthPreferenceUtils.getCloneID()!!
        }
        val response = orderRepository.pollOrderStatus(orderId, executionArn, cloneIDForRetry)

        // The counter goes 0 to 4 across five retries. A sixth 404 fails the `< 5` check and falls
        // through to the error-body branch, because 404 is not below 400. With the SS2 config off,
        // a 404 goes straight to that branch.
        if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable() && response.code() == 404 && current404RetryCount < 5) {
            //  On a 404 retry a limited number of times after a short delay.
            scheduleOnce(retryPollTask(orderId, executionArn, allCustomContentCards), 2000L)
            current404RetryCount++ // Increase the count for each retry
            return
        }

        // With a status below 400 and a null body, no UI state is set and no further poll is
        // scheduled.
        if (response.code() < 400) {

            val basketJson = response.body()
            if (basketJson != null) {
                var pendingOrderStatus = ""
                // SS2 replies carry the holder under "data" and the status at
                // status.orderSubmissionStatus.status. Legacy replies carry it under "result",
                // with "status" directly inside. A missing holder fails the cast and is caught by
                // the outer catch. A missing status yields an empty string.
                val deliveryOrderStatusHolder: JsonObject = if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
                    (basketJson.get("data") as JsonObject).also {
                        val orderReceivedStatus = it.getAsJsonObject("status")?.getAsJsonObject("orderSubmissionStatus")?.get("status")?.asString
                        pendingOrderStatus = orderReceivedStatus ?: ""
                    }
                } else {
                    (basketJson.get("result") as JsonObject).also {
                        pendingOrderStatus = it.get("status")?.asString ?: ""
                    }
                }
                // Matching ignores case, so "complete" and "SUCCESS" both count. "Failed" is
                // handled below. Every other value, including the empty string from a missing
                // status, schedules another poll after 2000 ms without touching the counter.
                if(pendingOrderStatus.equals("Complete", ignoreCase = true) || pendingOrderStatus.equals("Success", ignoreCase = true)){
                    if(globalSettingsRepository.isSS2OrderRemoteConfigsEnable()){
                        Utils.resetFailedOrderIdentifiers()
                    }

                    // The SS2 body is mapped into the legacy result type, so the success path
                    // below reads one shape whatever the config. The force-unwrap throws into the
                    // outer catch if Gson returns null.
                    val smmaOrderResponse = if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
                        val orderSS2 = Gson().fromJson(
                            basketJson.toString(),
                            SMMAOrderStatusResponseResultSS2::class.java
                        )
                        orderSS2!!.toMappedSMMAOrderStatusResponseResult()
                    } else {
                        Gson().fromJson(
                            basketJson.toString(),
                            SMMAOrderStatusResponseResult::class.java
                        )
                    }

                    // Builds the ORDER_SUCCESS analytics properties with no tray data attached.
                    // They are sent just below with the same event name as the value.
                    val properties = Utils.makeJsonObjectFromString(
                        eventName = "ORDER_SUCCESS", basketCurrentTray = null,
                        basketPreviousTray = null,
                        status = "ORDER_SUCCESS"
                    )
                    experienceQMMonitor.sendEventInLanvoTro(
                        id = AnalyticsAdapter.EVENT_ID,
                        value = "ORDER_SUCCESS",
                        jsonObject = properties
                    )

                    // Record the placed order id and Olo id in Crashlytics
                    FirebaseCrashlyticsUtils.setPlacedOrderIds(
                        smmaOrderResponse.smmaPickupOrderStatusResponse.smmaOrderStatus.id,
                        smmaOrderResponse.smmaPickupOrderStatusResponse.smmaOrderStatus.oloId
                    )

                    // The order status is fetched by orderRef. That one result feeds the purchase
                    // analytics and the current order status stored next.
                    val orderStatusResponse = orderRepository.getOrderStatusResponse(
                        smmaOrderResponse.smmaPickupOrderStatusResponse.smmaOrderStatus.orderRef)
                    purchaseAnalytics(
                        smmaOrderResponse.smmaPickupOrderStatusResponse.smmaOrderStatus,
                        orderStatusResponse,
                        allCustomContentCards
                    )

                    orderRepository.setCurrentOrderStatus(
                        OrderStatusResponse(
                            orderStatusResponse
                        )
                    )

                    // The pending order status is stored before the tray is cleared, so it
                    // reflects the submitted order rather than an empty tray.
                    orderRepository.setPendingOrderStatus(smmaOrderResponse.smmaPickupOrderStatusResponse)
                    // Store the delivery tracking url when a delivery order exists
                    smmaOrderResponse.smmaPickupOrderStatusResponse.smmaOrderStatus.deliveryOrderStatus?.let {
                        // deliveryOrderURL keeps its previous value when the order has no delivery
                        // status.
                        deliveryOrderURL = it.deliveryResults.orderTrackingUrl
                    }
                    //   cleanup
                    orderRepository.resetCurrentTimeSlot()

                    // Cleanup runs only after every value needed from the response has been read.
                    // The tray, gift card list, temporary card list and failed-order identifiers
                    // are all reset for the next order.
                    orderRepository.clearTray()
                    paymentRepository.clearGiftCardList()
                    paymentRepository.clearTempCardList()
                    Utils.resetFailedOrderIdentifiers()

                    // Pickup orders, which have no delivery status, pass an empty tracking URL.
                    orderStatusTracker.updatePendingOrder(
                        smmaOrderResponse.smmaPickupOrderStatusResponse.smmaOrderStatus.deliveryOrderStatus?.deliveryResults?.orderTrackingUrl ?: ""
                    )
                    //   set success result status
                    _pendingOrderStatus.value = UIResult.Success(pendingOrderStatus)
                    // Returning here means no further poll is scheduled once the order has
                    // succeeded.
                    return
                } else if(pendingOrderStatus.equals("Failed", ignoreCase = true)){
                    // This starts as the whole holder. In SS2 mode it may be replaced by the
                    // orderSubmissionStatus object, enriched further down, before OrderErrorCases
                    // reads it.
                    var orderReceivedStatus: JsonObject = deliveryOrderStatusHolder
                    if(globalSettingsRepository.isSS2OrderRemoteConfigsEnable()){
                        // When the failed basket reports a non-empty clonedId, it is stored
                        // as the clone ID and becomes cloneIDForRetry on the next poll. Otherwise
                        // the stored clone ID is cleared, so the next poll falls back to the tray
                        // id.
                        val cloneId = deliveryOrderStatusHolder.getAsJsonObject("basket")?.get("clonedId")?.takeIf { it.isJsonPrimitive }?.asString
                        // A clonedId that is not a JSON primitive is treated the same as a missing
                        // one, and the stored clone ID is cleared.
                        if(cloneId.isNullOrEmpty()){
                            AuthPreferenceUtils.clearCloneID()
                        }else{
                            AuthPreferenceUtils.saveCloneID(cloneId)
                        }
                    }

                    // Builds the ORDER_FAILED analytics properties the same way as on success.
                    // They are sent before any error mapping, so every Failed reply is reported
                    // even if the mapping later throws.
                    val properties = Utils.makeJsonObjectFromString(
                        eventName = "ORDER_FAILED", basketCurrentTray = null,
                        basketPreviousTray = null,
                        status = "ORDER_FAILED"
                    )
                    experienceQMMonitor.sendEventInLanvoTro(
                        id = AnalyticsAdapter.EVENT_ID,
                        value = "ORDER_FAILED",
                        jsonObject = properties
                    )
                    //  always capture the trayId from the failure payload in case it is changed
                    trayId = if(deliveryOrderStatusHolder.get("trayId")?.asString != null){
                        // A top-level "trayId" takes precedence. basket.id is used only when
                        // trayId is absent, and the result is empty when neither exists.
                        deliveryOrderStatusHolder.get("trayId").asString
                    }else if (deliveryOrderStatusHolder.getAsJsonObject("basket")?.getAsJsonPrimitive("id")?.asString != null){
                        deliveryOrderStatusHolder.getAsJsonObject("basket").getAsJsonPrimitive("id").asString
                    }else {
                        ""
                    }

                    // The current tray id and time mode are read before any reload, so the
                    // comparison below and the getTray call use the tray as it was when the order
                    // failed.
                    val currentTrayID = orderRepository.tray.value.id
                    val timeMode = orderRepository.tray.value.timeMode

                    FirebaseCrashlyticsUtils.setFailedTray(currentTrayID)

                    // The tray is reloaded only for a different non-empty id. For example, with
                    // current tray "A" and a reported trayId "B", tray "B" is fetched with the old
                    // time mode and then validated. A reported "A", or no id at all, skips the
                    // reload.
                    if(trayId.isNotEmpty() && trayId != currentTrayID) {
                        Log.w(
                            "OrderViewModel.pollOrderStatus()",
                            "New Tray ID returned.  Current TrayId: [${currentTrayID}] | New trayId: [${trayId}]"
                        )
                        orderRepository.getTray(trayId, timeMode)
                        orderRepository.validateTray(trayId)
                    }

                    // In SS2 the error is read from the order submission status, enriched with prep time and quote validity
                    if(globalSettingsRepository.isSS2OrderRemoteConfigsEnable() && deliveryOrderStatusHolder.get("status")?.isJsonObject == true){
                        // addProperty changes the orderSubmissionStatus object inside the response
                        // itself, so OrderErrorCases sees prepTime and estimateIsValid next to the
                        // original fields. A numeric pickupPrepDurationSeconds of 900 is stored as
                        // the string "900". Either value is left out when its source is absent or
                        // not a primitive.
                        deliveryOrderStatusHolder.get("status")?.asJsonObject?.getAsJsonObject("orderSubmissionStatus")?.also { orderReceivedStatusHolder ->
                            val arrivalTime = deliveryOrderStatusHolder.get("locationDetails")?.asJsonObject?.get("pickupPrepDurationSeconds")?.takeIf { it.isJsonPrimitive }?.asString
                            val isEstimateValid = deliveryOrderStatusHolder.get("handoffModeDetails")?.asJsonObject?.getAsJsonObject("delivery")?.get("quoteValid")?.takeIf { it.isJsonPrimitive }?.asBoolean
                            arrivalTime?.let { orderReceivedStatusHolder.addProperty("prepTime", it) }
                            isEstimateValid?.let { orderReceivedStatusHolder.addProperty("estimateIsValid", it) }
                            orderReceivedStatus = orderReceivedStatusHolder
                        }
                    }

                    // Each case sets the UI state it needs. Most set _pendingOrderStatus to an
                    // Error, and some also set dialog arguments or an error response first, so
                    // observers of the status can read them.
                    when (
                        val orderError = OrderErrorCases.getErrorMessage(
                            orderReceivedStatus
                        )
                    ) {
                        is OrderErrorCases.EmptyBasketError -> {
                            _pendingOrderStatus.value = UIResult.Error(
                                getErrorString(
                                    orderError.errorMessageStringId
                                )
                            )
                        }
                        is OrderErrorCases.FraudDetectionError -> {
                            // The fraud dialog uses the contact message as its main text and the
                            // error message as its info text. Only the error message goes into
                            // _pendingOrderStatus and the Crashlytics log.
                            val positiveButtonText = getErrorString(
                                orderError.positiveButtonText
                            )
                            val errorMessage =
                                getErrorString(
                                    orderError.errorMessageStringId
                                )
                            val errorTitle = getErrorString(orderError.errorTitleStringId)
                            val errorMessageString =
                                getErrorString(
                                    orderError.contactErrorMessageStringId
                                )
                            val arguments =
                                GenericDialogArguments(
                                    title = errorTitle,
                                    message = errorMessageString,
                                    infoMessage = errorMessage,
                                    positiveButtonText = positiveButtonText,
                                    positiveButtonColor = orderError.positiveButtonColors
                                )
                            _dialogArguments.value = arguments
                            _pendingOrderStatus.value = UIResult.Error(errorMessage)
                            FirebaseCrashlytics.getInstance()
                                .log("Error processing payment: $errorMessage")
                        }
                        is OrderErrorCases.InvalidCVV -> {
                            // This case uses a literal message instead of a string resource, and
                            // it raises _invalidCVVResult separately so the view can react to the
                            // CVV field.
                            _pendingOrderStatus.value = UIResult.Error("Invalid CVV")
                            _invalidCVVResult.value = true
                            FirebaseCrashlytics.getInstance()
                                .log("Error processing payment: ${orderError.errorMessage}")
                        }

                        is OrderErrorCases.AuthError -> {
                            // Besides the log line, a non-fatal exception is recorded, so auth
                            // failures appear as Crashlytics issues and not only as breadcrumbs.
                            FirebaseCrashlytics.getInstance()
                                .log("Error authorizing payment: ${orderError.errorMessage}")
                            FirebaseCrashlytics.getInstance()
                                .recordException(Exception("Error authorizing payment"))
                            _pendingOrderStatus.value = UIResult.Error(
                                getErrorString(
                                    orderError.errorMessageStringId
                                )
                            )
                        }

                        is OrderErrorCases.ItemNotAvailableError -> {

                            val errorMessage = getErrorString(
                                orderError.errorMessageStringId
                            )
                            val errorTitle = getErrorString(
                                orderError.errorTitleStringId
                            )
                            // The title string is used as the button label here, and the dialog
                            // has no title.
                            val arguments = GenericDialogArguments(
                                message = errorMessage,
                                positiveButtonText = errorTitle
                            )
                            _dialogArguments.value = arguments
                            _pendingOrderStatus.value = UIResult.Error(errorMessage)
                            // The whole holder is passed, not the enriched orderReceivedStatus, so
                            // removeUnavailableProducts sees the full failure payload.
                            removeUnavailableProducts(deliveryOrderStatusHolder)
                        }

                        is OrderErrorCases.OloCustomerFriendlyError -> {
                            _pendingOrderStatus.value = UIResult.Error(orderError.errorMessage)
                        }

                        is OrderErrorCases.OloInvalidAdvanceTime -> {
                            // This is the only case that sets no _pendingOrderStatus here. Its UI
                            // feedback comes from displayGenericErrorDialog.
                            displayGenericErrorDialog(orderError.errorMessageStringId, orderError.buttonStringId)
                        }

                        is OrderErrorCases.OloRestaurantOutOfHoursError -> {
                            val errorTitle = getErrorString(R.string.shack_closed_error_title)
                            val errorMessage =
                                getErrorString(
                                    orderError.errorMessageStringId
                                )
                            val buttonStringId =
                                getErrorString(orderError.buttonStringId)
                            val arguments = GenericDialogArguments(
                                title = errorTitle, message = errorMessage,
                                positiveButtonText = buttonStringId
                            )
                            _dialogArguments.value = arguments
                            _pendingOrderStatus.value = UIResult.Error(errorMessage)
                        }

                        is OrderErrorCases.OloTechnicalError -> {
                            _pendingOrderStatus.value = UIResult.Error(
                                getErrorString(
                                    orderError.errorMessageStringId
                                )
                            )
                        }
                        is OrderErrorCases.PrepTime -> {
                            val newPrepTime = orderError.preptime
                            val errorMessage =
                                getErrorString(
                                    orderError.errorMessageStringId
                                )

                            val orderErrorDetails = OrderError(
                                emptyList(),
                                0,
                                false,
                                true,
                                true,
                                "",
                                "Failed"
                            )
                            // The location's prep time is updated before the error response and
                            // status are set.
                            locationRepository.updateDPTime(newPrepTime.toInt())
                            _orderErrorResponse.value = OrderErrorResponse(orderErrorDetails)
                            _pendingOrderStatus.value = UIResult.Error(errorMessage)
                        }

                        is OrderErrorCases.OloDAASInvalidAdvanceTime -> {
                            _orderErrorResponse.value = orderError.errorMessage
                            // failures.first() throws when the list is empty. The outer catch then
                            // replaces the status with the generic message, but the error response
                            // set just above stays.
                            _pendingOrderStatus.value =
                                UIResult.Error(orderError.errorMessage.orderError.failures.first().message)
                        }

                        is OrderErrorCases.ContactNumberError -> {
                            _orderErrorResponse.value = orderError.errorMessage
                            _pendingOrderStatus.value =
                                UIResult.Error(orderError.errorMessage.orderError.failures.first().message)
                        }

                        is OrderErrorCases.UnknownError -> {
                            _pendingOrderStatus.value = UIResult.Error(
                                getErrorString(orderError.errorMessageStringId)
                            )
                        }

                        is OrderErrorCases.InvalidCoupon -> {
                            _pendingOrderStatus.value = UIResult.Error(orderError.message)
                        }
                    }
                }else{
                    //   have not finished yet, schedule the next poll
                    scheduleOnce(
                        retryPollTask(
                            orderId,
                            executionArn,
                            allCustomContentCards
                        ), 2000L
                    )
                }
            }
        } else {
            try {
                // A null error body throws here and is caught below, leaving a null error
                // response. The body is decoded with the platform default charset.
                val reader = response.errorBody()!!.byteStream().reader(Charset.defaultCharset())
                // The SS2 error payload is parsed into its own type and mapped into
                // OrderErrorResponse, so observers get the same type in both modes.
                val orderErrorResponse: OrderErrorResponse = if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
                    val orderErrorResponseSS2: SMMAPickupOrderStatusResponseSS2 =
                        Gson().fromJson(reader, SMMAPickupOrderStatusResponseSS2::class.java)
                    orderErrorResponseSS2.toMappedOrderErrorResponse()
                } else {
                    Gson().fromJson(reader, OrderErrorResponse::class.java)
                }
                _orderErrorResponse.value = orderErrorResponse
            } catch (exception: Exception) {
                _orderErrorResponse.value = null
            }
            // The status is set to "Failed" whether or not the error body parsed. It is set after
            // _orderErrorResponse, so status observers can read the detail or its absence.
            _pendingOrderStatus.value = UIResult.Error("Failed")
        }
    } catch (e: Exception) {
        // Any exception in the poll, parsing or mapping ends here with the generic request error,
        // and no further poll is scheduled.
        _pendingOrderStatus.value = UIResult.Error(
            getErrorString(
                R.string.generic_request_error_message
            )
        )
    }

}
