package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.location.Location
import com.mellatra.android.data.menu.MenuCategory
import com.mellatra.android.data.order.model.Tray

/**
 * Passes tray, menu and location unchanged to MellaTraCommerceEvent; it adds no attributes of
 * its own.
 */
data class CartImpressionEvent(
    private val tray: Tray,
    private val menu: List<MenuCategory>,
    private val location: Location
) : MellaTraCommerceEvent(tray, menu, location)
