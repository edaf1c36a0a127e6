/*
 * Captures a completed order as a commerce analytics event, passing tray, menu and location to the
 * MellaTraCommerceEvent base. Revenue, tax, shipping, small-order fee, product names and subtotal
 * are computed once at construction from the order and from the shared TraySupport delivery fee
 * lines. The fee values therefore reflect whatever TraySupport holds when the event is created,
 * not later changes.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.TraySupport
import com.mellatra.android.data.authentication.model.OloOrder
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.menu.MenuCategory
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.presentation.account.viewmodel.CardTypes
import com.mellatra.android.presentation.checkout.DeliveryFeeLine
import java.math.BigDecimal

data class PurchaseEvent(
    private val tray: Tray,
    private val menu: List<MenuCategory>,
    private val location: Location,
    private val oloOrder: OloOrder,
    val previousOrder: Boolean,
    val paymentType: String,
    val discountType: String,
    val discountAmount: Double,
    val gcRedemptionAmount: Double,
    val ccRedemptionAmount: Double,
    val cardType: CardTypes? = null,
    val lastFourDigits: String? = null,
    val billingPostalCode: String? = null,
    val userId: String? = null,
    val selectedPickupTipText: String,
    val identified: Boolean,
) : MellaTraCommerceEvent(tray, menu, location) {
    val id = oloOrder.oloId
    private fun getTotalRevenue(): Double {
        // Revenue is clamped at zero: total 20.0 with discount 25.0 gives -5.0, returned as 0.0,
        // while total 20.0 with discount 5.0 gives 15.0.
        var revenue: Double = oloOrder.total - discountAmount
        if (revenue > 0.0) {
            return revenue
        } else {
            revenue = 0.0
            return revenue
        }
    }
    val revenue = getTotalRevenue()
    val tax = oloOrder.aggregatedTaxes
    val shipping = calculateShipping()

    // Sum of all non-small-order delivery fees; waived fees count as zero.
    private fun calculateShipping(): Double? {
        val feeLines: List<DeliveryFeeLine> = TraySupport.deliveryFeeLines
        // With no fee lines at all, shipping is null rather than 0.0.
        if (feeLines.isEmpty()) return null
        return feeLines
            .filterNot { it.isSmallOrderFee }
            .map { f ->
                if (f.isFeeWaived) BigDecimal.ZERO
                else f.value!!
            }
            .fold(BigDecimal.ZERO, BigDecimal::add)
            .toDouble()
    }
    val smallOrderFee: Double? = findSmallOrderFee()
    /**
     * Takes only the first small-order line and reports its value even if that line is waived. It
     * is null when no such line exists or its value is null.
     */
    private fun findSmallOrderFee() =
        TraySupport.deliveryFeeLines.firstOrNull { it.isSmallOrderFee }?.value?.toDouble()
    val productName = oloOrder.orderProductNames
    val subTotal = oloOrder.subTotal
}
