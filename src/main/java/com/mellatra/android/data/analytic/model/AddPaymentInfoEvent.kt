/*
 * Payment-info commerce event that hands its tray, menu and location to MellaTraCommerceEvent and
 * adds no members of its own.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.location.Location
import com.mellatra.android.data.menu.MenuCategory
import com.mellatra.android.data.order.model.Tray

data class AddPaymentInfoEvent(
    private val tray: Tray,
    private val menu: List<MenuCategory>,
    private val location: Location
) : MellaTraCommerceEvent(tray, menu, location)
