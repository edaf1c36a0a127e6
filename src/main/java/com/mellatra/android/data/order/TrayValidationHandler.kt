/*
 * Validates the current tray through the order repository and turns any failure into dialog
 * arguments published on trayValidationDialog. An HTTP error with a parsed body is flattened to a
 * message/num JSON and classified by OrderErrorCases. The item-not-available case also starts
 * removeUnavailableProducts, which deletes the named tray product and reports failures on
 * removeItemResult. Other methods release the chosen time slot and reload the tray, reset dialog
 * and validation state, and hold coupon data. Each asynchronous method launches in a new
 * CoroutineScope built from the injected dispatcher, so no caller lifecycle cancels that work.
 */
package com.mellatra.android.data.order

import android.app.Application
import com.braze.models.cards.Card
import com.google.gson.JsonObject
import com.mellatra.android.R
import com.mellatra.android.data.location.PickupMethodSelectionHandler
import com.mellatra.android.data.order.model.OrderErrorCases
import com.mellatra.android.data.order.model.ProductBody
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.presentation.checkout.CouponInputSource
import com.mellatra.android.presentation.checkout.CouponSource
import com.mellatra.android.presentation.error.ExtraInfo
import com.mellatra.android.presentation.error.GenericDialogArguments
import com.mellatra.android.util.getOloErrorResult
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import retrofit2.HttpException

/**
 * As a singleton, the dialog flow, the remove result and both coupons are shared by every class
 * that injects this handler.
 */
@Singleton
class TrayValidationHandler @Inject constructor(
    private val application: Application,
    private val orderRepository: OrderRepository,
    private val pickupMethodSelectionHandler: PickupMethodSelectionHandler,
    private val dispatcher: CoroutineDispatcher
) {
    /**
     * Exposes the repository's validateTray member directly; this property and the validateTray()
     * function share a name, which Kotlin allows.
     */
    val validateTray = orderRepository.validateTray

    /**
     * Null means no dialog is pending; resetTrayValidationErrors puts it back to null after a
     * dialog is shown.
     */
    private val _trayValidationDialog = MutableStateFlow<GenericDialogArguments?>(null)
    val trayValidationDialog: StateFlow<GenericDialogArguments?> = _trayValidationDialog
    /**
     * Loading(false) is the idle value, and clearRemoveItemResult restores it.
     */
    private val _removeItemResult: MutableStateFlow<UIResult<String>> =
        MutableStateFlow(UIResult.Loading(false))
    val removeItemResult: StateFlow<UIResult<String>> = _removeItemResult

    /**
     * Only setCachedCoupon and clearCachedCoupon can change this, because the setter is private.
     */
    var cachedCoupon: CachedCoupon? = null
        private set

    /**
     * Unlike cachedCoupon, any class can assign this; here it is only cleared.
     */
    var orderCoupon: CachedCoupon? = null

    fun clearRemoveItemResult(){
        _removeItemResult.value = UIResult.Loading(false)
    }

    fun validateTray() {
        CoroutineScope(dispatcher).launch {
            try {
                // The tray id is read when the coroutine runs, not when validateTray() is called.
                val trayId = orderRepository.tray.value.id
                orderRepository.validateTray(trayId)
            } catch (e: HttpException) {
                // A null result means the body gave no usable error object, so the generic dialog
                // is shown instead.
                val errorResult = e.getOloErrorResult()
                errorResult?.let {
                    setErrorDialogArguments(it)
                } ?: run {
                    _trayValidationDialog.value = GenericDialogArguments(
                        getErrorString(R.string.uh_oh),
                        getErrorString(R.string.generic_request_error_message),
                        getErrorString(R.string.ok_got_it)
                    )
                }
            } catch (e: Exception) {
                // Any other failure gets the same generic three-string dialog as an unparsed HTTP
                // error.
                e.printStackTrace()
                _trayValidationDialog.value = GenericDialogArguments(
                    getErrorString(R.string.uh_oh),
                    getErrorString(R.string.generic_request_error_message),
                    getErrorString(R.string.ok_got_it)
                )
            }
        }
    }

    private fun setErrorDialogArguments(errorJsonObject: JsonObject) {
        val errorTitle = getErrorString(R.string.uh_oh)

        // errorJson can have different structure
        // example: {"error":{"display_message": "Item is not available at this time."}}
        // another one:{"message":"Item is not available at this time."}
        val errorJson: JsonObject = if (errorJsonObject.has("error") && errorJsonObject.get("error").isJsonObject) {
            // Flattens the nested shape, e.g.
            // {"error":{"display_message":"X","vendorErrorKey":"12"}} becomes
            // {"message":"X","num":"12"}; a missing or non-primitive value is added by Gson as
            // JsonNull.
            JsonObject().apply {
                addProperty("message", errorJsonObject.getAsJsonObject("error")?.get("display_message")?.takeIf { it.isJsonPrimitive }?.asString)
                addProperty("num", errorJsonObject.getAsJsonObject("error")?.get("vendorErrorKey")?.takeIf { it.isJsonPrimitive }?.asString)
            }
        } else {
            errorJsonObject
        }

        // Classification uses the TRAY_VALIDATION vendor key, and the when must name every case
        // getErrorMessage can return.
        when (val errorOcrcurred = OrderErrorCases.getErrorMessage(errorJson, OrderErrorCases.VendorErrorKey.TRAY_VALIDATION)) {
            is OrderErrorCases.EmptyBasketError -> {
                val errorMessage = getErrorString(errorOcrcurred.errorMessageStringId)

                _trayValidationDialog.value = GenericDialogArguments(
                    errorTitle, errorMessage
                )
            }
            is OrderErrorCases.ItemNotAvailableError -> {
                val errorMessage = getErrorString(errorOcrcurred.errorMessageStringId)
                val buttonTitle = getErrorString(errorOcrcurred.errorTitleStringId)

                _trayValidationDialog.value = GenericDialogArguments(
                    message = errorMessage, positiveButtonText = buttonTitle
                )

                // Receives the original response body, not the flattened errorJson, so the nested
                // shape reaches removeUnavailableProducts.
                removeUnavailableProducts(errorJsonObject)
            }
            is OrderErrorCases.OloCustomerFriendlyError -> {
                _trayValidationDialog.value = GenericDialogArguments(
                    title = errorTitle, message = errorOcrcurred.errorMessage
                )
            }
            is OrderErrorCases.OloInvalidAdvanceTime -> {
                val errorMessage = getErrorString(errorOcrcurred.errorMessageStringId)
                val buttonTitle = getErrorString(errorOcrcurred.buttonStringId)

                _trayValidationDialog.value = GenericDialogArguments(
                    message = errorMessage, positiveButtonText = buttonTitle
                )
            }
            is OrderErrorCases.OloRestaurantOutOfHoursError -> {
                // This local shadows the outer errorTitle, so only the closed-hours dialog uses
                // this title.
                val errorTitle = getErrorString(R.string.shack_closed_error_title)
                val errorMessage = getErrorString(errorOcrcurred.errorMessageStringId)
                val buttonTitle = getErrorString(errorOcrcurred.buttonStringId)

                _trayValidationDialog.value = GenericDialogArguments(
                    title = errorTitle, message = errorMessage, positiveButtonText = buttonTitle
                )
            }
            is OrderErrorCases.OloTechnicalError -> {
                val errorMessage = getErrorString(errorOcrcurred.errorMessageStringId)

                _trayValidationDialog.value =
                    GenericDialogArguments(errorTitle, errorMessage)
            }
            is OrderErrorCases.InvalidCoupon -> {
                // The numeric error code goes into ExtraInfo as a string next to the
                // server-supplied message.
                _trayValidationDialog.value = GenericDialogArguments(
                    title = errorTitle,
                    message = errorOcrcurred.message,
                    extraInfo = ExtraInfo(null, errorOcrcurred.num.toString())
                )
            }
            is OrderErrorCases.UnknownError -> {
                val errorMessage = getErrorString(errorOcrcurred.errorMessageStringId)

                _trayValidationDialog.value = GenericDialogArguments(
                    title = errorTitle, message = errorMessage
                )
            }
            is OrderErrorCases.AuthError,
            is OrderErrorCases.FraudDetectionError,
            is OrderErrorCases.InvalidCVV,
            is OrderErrorCases.PrepTime,
            is OrderErrorCases.OloDAASInvalidAdvanceTime,
            is OrderErrorCases.ContactNumberError -> {
                // Do Nothing
            }
        }
    }

    /**
     * Uses the application context, so string lookup does not depend on any activity being alive.
     */
    private fun getErrorString(errorStringID: Int): String =
        application.applicationContext.getString(errorStringID)

    fun releaseTimeSlotAndRefreshTray(id: String, validate: Boolean) {
        CoroutineScope(dispatcher).launch {
            try {
                // The time slot is reset before the tray reloads; if the reset throws, the reload
                // is skipped and the generic dialog is shown.
                pickupMethodSelectionHandler.resetSelectedTimeslot()
                orderRepository.getTrayAndSetAsapMode(id, validate)
            } catch (e: Exception) {
                e.printStackTrace()
                _trayValidationDialog.value = GenericDialogArguments(
                    getErrorString(R.string.uh_oh),
                    getErrorString(R.string.generic_request_error_message),
                    getErrorString(R.string.ok_got_it)
                )
            }
        }
    }

    fun removeUnavailableProducts(result: JsonObject) {
        CoroutineScope(dispatcher).launch {
            // A blank message ends the coroutine without touching removeItemResult.
            val errorMsg = with(OrderErrorCases) { result.failureMessage() }
            if (errorMsg.isNotBlank()) {
                // Keeps only the text before the first " is " and trims it, e.g. "Shack Burger is
                // not available" gives "Shack Burger"; without " is " the whole message is used as
                // the name.
                val unavailableProductName = errorMsg.substringBefore(" is ").trim()

                // The flag is set on a name match before the delete is tried, so a failed delete
                // reports that product's error rather than the unknown-item error.
                var isRemoved = false
                // Iterates the products of the tray value read at this moment, and deletes every
                // product whose name matches, not only the first.
                orderRepository.tray.value.products.forEach { product ->
                    if (product.name.equals(unavailableProductName, ignoreCase = true)) {
                        isRemoved = true
                        try {
                            // Option ids are joined with commas, e.g. options "a" and "b" give
                            // "a,b", and a product with no choices gives an empty string.
                            val choiceIds = product.choices.joinToString(",") { choice ->
                                choice.optionId
                            }
                            val productBody =
                                ProductBody(product.id, product.quantity, choiceIds)
                            // The tray id is read again on each matching product rather than once
                            // before the loop.
                            val trayId = orderRepository.tray.value.id
                            orderRepository.deleteProductInTray(productBody, trayId, product.id)
                        } catch (e: Exception) {
                            // The message is formatted with the product's own name, so each failed
                            // delete overwrites removeItemResult with its own error.
                            val errorMessage =
                                application.applicationContext.getString(
                                    R.string.unable_to_remove_item_error_message,
                                    product.name
                                )
                            _removeItemResult.value =
                                UIResult.Error(errorMessage)
                        }
                    }
                }
                // No product name matched the parsed name, so a generic unknown-item error is
                // published.
                if (!isRemoved) {
                    val errorMessage =
                        application.applicationContext.getString(R.string.unable_to_remove_unknown_item_error_message)
                    _removeItemResult.value = UIResult.Error(errorMessage)
                }
            }
        }
    }

    /**
     * Clears the pending dialog so that an equal dialog set later still emits, since StateFlow
     * skips a value equal to its current one.
     */
    fun resetTrayValidationErrors() {
        _trayValidationDialog.value = null
    }

    /**
     * Delegates entirely to the repository, which holds the validation state.
     */
    fun resetTrayValidation() {
        orderRepository.resetTrayValidation()
    }

    /**
     * Keeps the code, its source, its input source and an optional Braze card together as one
     * CachedCoupon.
     */
    fun setCachedCoupon(couponCode: String, couponInputSource: CouponInputSource, source: CouponSource, card: Card?) {
        cachedCoupon = CachedCoupon(couponCode, source, card, couponInputSource)
    }

    fun clearCachedCoupon() {
        cachedCoupon = null
    }

    fun clearOrderCoupon() {
        orderCoupon = null
    }
}
