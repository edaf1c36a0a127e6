/*
 * Result of getUserPurchaseDataResponse, where null means the value was not read or the call
 * failed.
 */
package com.mellatra.android.data.braze

data class CustomAttributeResponse(val purchaseCount: Int?, val totalSpendRemainingAmount: Int?)
