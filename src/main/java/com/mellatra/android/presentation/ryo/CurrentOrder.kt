/*
 * Keeps whichever order result was set most recently, either summary or details, and derives the
 * order id and a description text from it. Each setter clears the other field, so the readers
 * below only ever see one source. Callers can check isOrderDetailsResultSet to learn which kind is
 * held.
 */
package com.mellatra.android.presentation.ryo

import android.content.Context
import com.mellatra.android.R
import com.mellatra.android.data.menu.OrderDetailsResult
import com.mellatra.android.data.menu.OrderSummaryResult
import com.mellatra.android.util.StringResolver
import com.mellatra.android.util.Utils

class CurrentOrder {

    /**
     * Readable from outside, but only changed through setCurrentOrderDetailsResult.
     */
    var currentOrderDetailsResult: OrderDetailsResult? = null
        private set
    private var currentOrderSummaryResult: OrderSummaryResult? = null

    // Only one of the summary or the details result is held at a time.
    fun setCurrentOrderSummaryResult(orderSummaryResult: OrderSummaryResult) {
        this.currentOrderSummaryResult = orderSummaryResult
        this.currentOrderDetailsResult = null
    }

    fun setCurrentOrderDetailsResult(orderDetailsResult: OrderDetailsResult) {
        this.currentOrderSummaryResult = null
        this.currentOrderDetailsResult = orderDetailsResult
    }

    /**
     * Returns null when neither result is set, or when the held result's id is null.
     */
    fun getCurrentOrderId() = currentOrderDetailsResult?.id ?: currentOrderSummaryResult?.id

    fun isOrderDetailsResultSet() = currentOrderDetailsResult != null

    /**
     * Empty when nothing is set; otherwise the resolved resource text, a space, then the month and
     * day of timePlacedIso.
     */
    fun getDescriptionForComponent(context: Context) =
        when {
            this.currentOrderSummaryResult != null -> {
                val dateFormatted = currentOrderSummaryResult?.dates?.let { Utils.getRyoMonthAndDayFormatted(it.timePlacedIso) }
                "${StringResolver(context).resolve(R.string.your_order_home_ryo)} $dateFormatted"
            }

            this.currentOrderDetailsResult != null -> {
                val dateFormatted = currentOrderDetailsResult?.dates?.let { Utils.getRyoMonthAndDayFormatted(it.timePlacedIso) }
                "${StringResolver(context).resolve(R.string.your_order_home_ryo)} $dateFormatted"
            }

            else -> ""
        }
}
