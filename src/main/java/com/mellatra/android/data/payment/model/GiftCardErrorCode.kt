/*
 * Turns string error codes into gift card error values.
 */
package com.mellatra.android.data.payment.model

enum class GiftCardErrorCode(val code: String) {
    DUPLICATE_CARD("duplicate_card"),
    MAX_NUMBER_GIFT_CARDS("max_number_gift_cards"),
    INVALID_CARD_PIN("invalid_card_pin"),
    OTHER_ERROR("other_error"),
    ZERO_BALANCE("zero_balance");

    companion object{
        /**
         * Lookup is built once by code, and the five codes are distinct, so no entry is
         * overwritten.
         */
        private val codeMap: Map<String, GiftCardErrorCode> = values().associateBy { it.code }

        /**
         * Any unknown string, for example "expired", yields OTHER_ERROR.
         */
        fun fromCode(stringCode: String): GiftCardErrorCode {
            return codeMap[stringCode] ?: OTHER_ERROR
        }
    }
}
