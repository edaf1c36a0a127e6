/*
 * Flattens a tray, its menu and a location into string fields for commerce analytics events, all
 * computed once at construction. Tray products are resolved against the menu. Utensil items are
 * dropped, and each remaining item becomes a TrayAnalyticsProduct tagged with its category,
 * location and tracking data. These are vals, so later changes to the tray or to TraySupport's
 * pickup time are not picked up.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.TraySupport
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.menu.MenuCategory
import com.mellatra.android.data.order.model.Coupon
import com.mellatra.android.data.order.model.Fees
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.data.order.model.TrayProduct
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailProduct
import com.mellatra.android.util.Utils
import java.time.ZoneId

sealed class MellaTraCommerceEvent(
    tray: Tray,
    private val menu: List<MenuCategory>,
    location: Location,
    open val isLoggedInUser: Boolean = false,
) {
    /**
     * Must stay above trayAnalyticsProducts, because properties initialise in declaration order;
     * moved below, the filter would read null.
     */
    private val trayDetailProducts: List<TrayDetailProduct> =
        TrayProduct.getProducts(tray.products, menu)

    val trayAnalyticsProducts: List<TrayAnalyticsProduct> =
        trayDetailProducts.filter {
            !it.trayProduct.isUtensilProduct
        }.map {
            TrayAnalyticsProduct(
                menuCategory = MenuCategory.getCategory(
                    it.product,
                    menu
                ),
                product = it.product,
                trayProduct = it.trayProduct,
                location = location,
                trayTracking = TraySupport.trayTracking(it.trayProduct.id)
            )
        }

    val currency: String = "USD"
    val coupon: Coupon? = tray.coupon
    val couponCode: String? = coupon?.couponCode
    val locationId: String? = location.locationId
    val locationName: String? = location.name
    val deliveryMode: String = getDeliveryMode(tray.deliveryMode)
    val deliveryInstructions: String? = tray.deliveryAddress?.specialInstructions
    /**
     * Whitespace-only instructions such as "  " count as none and yield "No".
     */
    val hasDriverDetails: String =
        if (deliveryInstructions != null && deliveryInstructions.isNotBlank()) "Yes" else "No"
    val deliveryTime: String? = TraySupport.pickupTime
    val tip: String = tray.tip.toString()
    val isAsap = tray.timeMode == "asap"
    /**
     * Depends on isAsap being set first; declared above it, the check would see false and always
     * give "false".
     */
    val isNextAvailable = determineIsNextAvailable()
    val pickupTimeframe: String = if (isAsap) "ASAP" else Utils.capitalizeAmPmString(
        TraySupport.pickupTime
    )
    val pickupDuration: String = if (isAsap) {
        "ASAP"
    } else {
        // Falls back to the device zone when the location has none; an unrecognised zone string
        // makes ZoneId.of throw during construction.
        val timezone: String? = location.timezone
        tray.getPickUpDuration(
            ZoneId.of(timezone ?: ZoneId.systemDefault().id)
        )
    }
    val fees: List<Fees>? = tray.fees

    private fun determineIsNextAvailable() = if (isAsap) "true" else "false"

    /**
     * Walk-up and indoor modes get fixed labels, the other three listed modes reuse their
     * handoffString, and any other mode yields an empty string.
     */
    private fun getDeliveryMode(deliveryMode: TrayHandoffMode): String {
        return when (deliveryMode) {
            TrayHandoffMode.WalkUpWindow -> "walkup"
            TrayHandoffMode.IndoorPickup -> "dinein"
            TrayHandoffMode.Curbside -> TrayHandoffMode.Curbside.handoffString
            TrayHandoffMode.DriveUpWindow -> TrayHandoffMode.DriveUpWindow.handoffString
            TrayHandoffMode.Delivery -> TrayHandoffMode.Delivery.handoffString
            else -> ""
        }
    }
}
