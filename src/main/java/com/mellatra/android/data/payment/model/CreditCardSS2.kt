/*
 * Wraps a single CreditCard; with no annotation, its JSON key follows the property name under
 * Gson's naming policy.
 */
package com.mellatra.android.data.payment.model

data class CreditCardSS2(
    val data: CreditCard,
)
