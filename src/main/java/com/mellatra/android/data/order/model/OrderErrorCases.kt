/*
 * Turns a Gson error body from an order request into one `OrderErrorCases` value, which carries
 * either Android string resource ids or text taken from the body. `getErrorMessage` checks the
 * body against a fixed sequence of predicates. Some predicates read a numeric vendor code from the
 * field named by `VendorErrorKey`: "vendorErrorKey" for ORDER, "num" for TRAY_VALIDATION. The
 * others read `failureType` from the first element of the "failures" array. Several code ranges
 * overlap, so the order of the branches decides which case a body gets.
 */
package com.mellatra.android.data.order.model

import androidx.annotation.StringRes
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.mellatra.android.R
import com.mellatra.android.presentation.error.PositiveButtonColors

/**
 * Because the class is sealed, a `when` over its subclasses can be exhaustive without an else
 * branch.
 */
sealed class OrderErrorCases {

    data class OloTechnicalError(
        @StringRes val errorMessageStringId: Int,
    ) : OrderErrorCases()

    data class OloInvalidAdvanceTime(
        @StringRes val errorMessageStringId: Int,
        @StringRes val buttonStringId: Int,
    ) : OrderErrorCases()

    data class OloRestaurantOutOfHoursError(
        @StringRes val errorMessageStringId: Int,
        @StringRes val buttonStringId: Int,
    ) : OrderErrorCases()

    data class OloCustomerFriendlyError(
        val errorMessage: String,
    ) : OrderErrorCases()

    data class FraudDetectionError(
        @StringRes val contactErrorMessageStringId: Int,
        @StringRes val errorMessageStringId: Int,
        @StringRes val errorTitleStringId: Int,
        val positiveButtonColors: PositiveButtonColors,
        @StringRes val positiveButtonText: Int,
    ) : OrderErrorCases()

    data class InvalidCVV(
        val errorMessage: String,
    ) : OrderErrorCases()

    data class AuthError(
        val errorMessage: String,
        @StringRes val errorMessageStringId: Int,
    ) : OrderErrorCases()

    data class PrepTime(
        val errorMessageStringId: Int,
        val preptime: String,
    ) : OrderErrorCases()

    /**
     * Holds the whole body parsed as `OrderError` rather than a resource id.
     */
    data class OloDAASInvalidAdvanceTime(
        val errorMessage: OrderErrorResponse,
    ) : OrderErrorCases()

    data class ItemNotAvailableError(
        @StringRes val errorMessageStringId: Int,
        @StringRes val errorTitleStringId: Int,
    ) : OrderErrorCases()

    /**
     * The three fields are copied unchanged from the body parsed as `OloErrorResponse`.
     */
    data class InvalidCoupon(
        val code: Int,
        val message: String,
        val num: Int,
    ) : OrderErrorCases()

    data class ContactNumberError(
        val errorMessage: OrderErrorResponse,
    ) : OrderErrorCases()

    data class EmptyBasketError(
        @StringRes val errorMessageStringId: Int,
    ) : OrderErrorCases()

    data class UnknownError(
        @StringRes val errorMessageStringId: Int,
    ) : OrderErrorCases()


    companion object {

        // The value 9 lies inside the technical range 1..11, so it can only match within the
        // technical branch below.
        const val EMPTY_BASKET_VENDOR_KEY = 9

        // Checks are evaluated in order; the first matching error case wins.
        fun getErrorMessage(jsonObject: JsonObject, vendorErrorKey: VendorErrorKey = VendorErrorKey.ORDER): OrderErrorCases {

            return when {

                hasOloTechnicalErrorKey(jsonObject, vendorErrorKey.vendorErrorString) -> {
                    // This local Int hides the enum parameter only inside this block; the
                    // customer-friendly branch further down still switches on the enum.
                    val vendorErrorKey = vendorErrorKey(jsonObject, vendorErrorKey.vendorErrorString)
                    return when (vendorErrorKey) {
                        EMPTY_BASKET_VENDOR_KEY -> OrderErrorCases.EmptyBasketError(R.string.invalid_product_error_message)
                        else -> OrderErrorCases.OloTechnicalError(R.string.generic_request_error_message)
                    }
                }

                // Matches code 206, which the customer-friendly range would otherwise also accept.
                hasOloInvalidAdvanceTimeErrorKey(jsonObject, vendorErrorKey.vendorErrorString) -> OrderErrorCases.OloInvalidAdvanceTime(R.string.estimate_time_error_message, R.string.ok_got_it)

                // Tests the failure type instead of a vendor code, so a body with code 218 and a
                // DAAS failure becomes OloDAASInvalidAdvanceTime, not out-of-hours.
                hasDAASError(jsonObject) -> {
                    // The `!!` asserts that Gson returned an object for this non-null body.
                    val orderError = Gson().fromJson(jsonObject, OrderError::class.java)!!
                    OrderErrorCases.OloDAASInvalidAdvanceTime(OrderErrorResponse(orderError))
                }

                // Matches code 218, which the customer-friendly range excludes anyway.
                hasOloRestaurantOutOfHoursErrorKey(jsonObject, vendorErrorKey.vendorErrorString) -> OrderErrorCases.OloRestaurantOutOfHoursError(R.string.shack_closed_error_message, R.string.ok_got_it)

                // The `when` covers both enum values. ORDER takes the message of the first
                // failure, and TRAY_VALIDATION takes the top-level "message".
                hasOloCustomerFriendlyErrorKey(jsonObject, vendorErrorKey.vendorErrorString) -> when (vendorErrorKey) {
                    VendorErrorKey.ORDER -> {
                        val message = ((jsonObject["failures"] as JsonArray).first() as JsonObject).get("message").asString
                        OrderErrorCases.OloCustomerFriendlyError(message)
                    }

                    VendorErrorKey.TRAY_VALIDATION -> OrderErrorCases.OloCustomerFriendlyError(jsonObject["message"].asString)
                }

                // Fraud, CVV, auth, prep-time and contact checks compare `failureType` against
                // different strings. A body reaching here has a code outside the earlier branches,
                // e.g. 201, 211, 212, 250, or none at all.
                hasFraudDetectionErrorType(jsonObject) -> OrderErrorCases.FraudDetectionError(
                    R.string.order_error_contact_us_message_payment_fraud_detection_v2,
                    R.string.order_error_message_payment_fraud_detection_v2,
                    R.string.payment_blocked,
                    PositiveButtonColors.GREEN,
                    R.string.okay
                )

                // The message is always this fixed literal, not text from the body.
                invalidCVV(jsonObject) -> OrderErrorCases.InvalidCVV("Invalid CVV")

                // An AUTH failure reaches this branch only if `invalidCVV` rejected it, i.e. its
                // "vendorErrorKey" is not 211.
                hasAuthError(jsonObject) -> {
                    val message = ((jsonObject["failures"] as JsonArray).first() as JsonObject).get("message").asString
                    OrderErrorCases.AuthError(message, R.string.generic_request_error_message)
                }

                // `getPrepTime` returns "" when "prepTime" is missing, so PrepTime can carry an
                // empty value.
                hasPrepTimeError(jsonObject) -> OrderErrorCases.PrepTime(R.string.order_error_prep_time_threshold_header, getPrepTime(jsonObject))
                // Code 211 with an AUTH failure was already taken as InvalidCVV. Without
                // "failures", 211, 212 and 250 arrive here.
                hasItemNotAvailableErrorKey(jsonObject, vendorErrorKey.vendorErrorString) -> OrderErrorCases.ItemNotAvailableError(R.string.item_not_available_error_message, R.string.ok_got_it)

                // Code 201 is left out of the customer-friendly range so that it reaches this
                // branch.
                hasInvalidCouponErrorKey(jsonObject, vendorErrorKey.vendorErrorString) -> {
                    val oloErrorResponse = Gson().fromJson(jsonObject, OloErrorResponse::class.java)
                    val code = oloErrorResponse.code
                    val message = oloErrorResponse.message
                    val num = oloErrorResponse.num
                    OrderErrorCases.InvalidCoupon(code, message, num)
                }

                // Checked last before the fallback, so any earlier match takes precedence over a
                // contact-number failure.
                jsonObject.hasContactNumberError() -> {
                    val orderError = Gson().fromJson(jsonObject, OrderError::class.java)!!
                    OrderErrorCases.ContactNumberError(OrderErrorResponse(orderError))
                }


                else -> OrderErrorCases.UnknownError(R.string.generic_request_error_message)
            }
        }


        // Returns the numeric vendor error code, or -1 when it is not a primitive.
        private fun vendorErrorKey(jsonObject: JsonObject, vendorErrorString: String): Int {
            // `takeIf` turns JsonNull or nested objects into -1. With -1 the inner `when` picks
            // the technical error, not the empty basket.
            return jsonObject[vendorErrorString]?.takeIf { it.isJsonPrimitive }?.asInt ?: -1
        }


        private fun hasOloTechnicalErrorKey(jsonObject: JsonObject, vendorErrorString: String): Boolean {
            // For example, key 5 or 101 gives true, and 0, 12 or 100 give false.
            if (!jsonObject.has(vendorErrorString)) return false
            val key = jsonObject[vendorErrorString]?.takeIf { it.isJsonPrimitive }?.asInt ?: return false
            return (key in 1..11) || key == 101
        }

        private fun hasOloInvalidAdvanceTimeErrorKey(jsonObject: JsonObject, vendorErrorString: String): Boolean {
            if (!jsonObject.has(vendorErrorString)) return false
            val key = jsonObject[vendorErrorString]?.takeIf { it.isJsonPrimitive }?.asInt ?: return false
            return key == 206
        }

        private fun hasItemNotAvailableErrorKey(jsonObject: JsonObject, vendorErrorString: String): Boolean {
            if (!jsonObject.has(vendorErrorString)) return false
            val key = jsonObject[vendorErrorString]?.takeIf { it.isJsonPrimitive }?.asInt ?: return false
            return key == 211 || key == 212 || key == 250
        }

        private fun hasOloRestaurantOutOfHoursErrorKey(jsonObject: JsonObject, vendorErrorString: String): Boolean {
            if (!jsonObject.has(vendorErrorString)) return false
            val key = jsonObject[vendorErrorString]?.takeIf { it.isJsonPrimitive }?.asInt ?: return false
            return key == 218
        }

        // Codes 200..227 carry a user-facing message, except those handled by dedicated cases.
        private fun hasOloCustomerFriendlyErrorKey(jsonObject: JsonObject, vendorErrorString: String): Boolean {
            if (!jsonObject.has(vendorErrorString)) return false
            val key = jsonObject[vendorErrorString]?.takeIf { it.isJsonPrimitive }?.asInt ?: return false
            return key != 201 && key != 206 && key != 211 && key != 212 && key != 218 && key >= 200 && key < 228
        }

        private fun hasFraudDetectionErrorType(jsonObject: JsonObject): Boolean {
            if (!jsonObject.has("failures")) return false

            // Only the first failure is inspected; later array elements never affect the result.
            val failureType = ((jsonObject["failures"] as JsonArray).first() as JsonObject).get("failureType").asString
            return failureType == "JALVAFEN"
        }

        private fun invalidCVV(jsonObject: JsonObject): Boolean {
            // Always reads the literal "vendorErrorKey" field, even when the caller chose
            // TRAY_VALIDATION and the vendor code is under "num".
            if (jsonObject.has("failures") && jsonObject.has("vendorErrorKey")) {
                val vendorErrorKey = jsonObject["vendorErrorKey"].asInt
                val failureType = ((jsonObject["failures"] as JsonArray).first() as JsonObject).get("failureType").asString

                // Both conditions must hold: AUTH with code 212 still becomes AuthError.
                return failureType == "AUTH" && vendorErrorKey == 211
            }

            return false
        }

        private fun hasAuthError(jsonObject: JsonObject): Boolean {
            if (!jsonObject.has("failures")) return false

            val failureType = ((jsonObject["failures"] as JsonArray).first() as JsonObject).get("failureType").asString
            return failureType == "AUTH"
        }

        private fun hasPrepTimeError(jsonObject: JsonObject): Boolean {
            if (jsonObject.has("failures")) {
                val failureType = ((jsonObject["failures"] as JsonArray).first() as JsonObject).get("failureType").asString
                return failureType == "PREP_TIME"
            }

            return false
        }

        private fun hasDAASError(jsonObject: JsonObject): Boolean {
            if (jsonObject.has("failures")) {
                val failureType = ((jsonObject["failures"] as JsonArray).first() as JsonObject).get("failureType").asString
                return failureType == "DAAS"
            }
            return false
        }

        private fun getPrepTime(jsonObject: JsonObject): String {
            // Returns "" when the field is absent and never inspects "failures".
            return if (jsonObject.has("prepTime")) jsonObject.get("prepTime").asString else ""
        }

        // Public extension, not used by `getErrorMessage`. It prefers the first failure's message,
        // then a top-level "message", and otherwise returns "".
        fun JsonObject.failureMessage(): String {
            return if (has("failures")) {
                ((this["failures"] as JsonArray).first() as JsonObject).get("message").asString
            } else if (has("message")) {
                get("message").asString
            } else ""
        }

        fun JsonObject.hasContactNumberError(): Boolean {
            if (!has("failures")) return false

            val failureType = ((this["failures"] as JsonArray).first() as JsonObject).get("failureType").asString
            // Compares against the string form of `OrderFailureType.DAAS_PHONE_NUMBER`, so it
            // depends on that enum's `toString`.
            return failureType == OrderFailureType.DAAS_PHONE_NUMBER.toString()
        }

        private fun hasInvalidCouponErrorKey(jsonObject: JsonObject, vendorErrorString: String): Boolean {
            if (!jsonObject.has(vendorErrorString)) return false
            val key = jsonObject[vendorErrorString]?.takeIf { it.isJsonPrimitive }?.asInt ?: return false
            // Only 201 counts, and it must be under the field chosen by the caller's
            // `VendorErrorKey`.
            return key == 201
        }

    }


    /**
     * Each constant stores the JSON field name that holds the numeric vendor code for that request
     * type.
     */
    enum class VendorErrorKey(val vendorErrorString: String) {
        TRAY_VALIDATION("num"),
        ORDER("vendorErrorKey");

        /**
         * Returns the JSON field name rather than the constant name.
         */
        override fun toString(): String {
            return vendorErrorString
        }

    }

}
