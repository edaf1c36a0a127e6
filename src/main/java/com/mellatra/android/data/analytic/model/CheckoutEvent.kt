package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.location.Location
import com.mellatra.android.data.menu.MenuCategory
import com.mellatra.android.data.order.model.Tray

/**
 * Everything is handed to MellaTraCommerceEvent, so the attributes sent come from that base
 * class; only isLoggedInUser is overridden here.
 */
data class CheckoutEvent(
    private val tray: Tray,
    private val menu: List<MenuCategory>,
    private val location: Location,
    override val isLoggedInUser: Boolean
) : MellaTraCommerceEvent(tray, menu, location, isLoggedInUser)
