/*
 * Mutable count of invalid tries, plus an optional blocking timestamp held as a Long.
 */
package com.mellatra.android.data.payment.model

data class BlockedCreditCard(
    var numberOfInvalidTries: Int,
    var dateOfBlocking: Long?,
)
