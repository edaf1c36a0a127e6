/*
 * Bundles a PurchaseEvent with pre-formatted string attributes and an analytics category, so one
 * purchase report travels as a single value.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory

data class PurchaseParams(
    val purchaseEvent: PurchaseEvent,
    val productCategories: String,
    val productIds: String,
    val multiJumpEligibleQuantity: String,
    val shackId: String,
    val deliveryMode: String,
    val orderTime: String,
    val orderDate: String,
    val tipOption: String,
    val eventCategory: AnalyticCategory,
)
