/*
 * Add-to-cart commerce event that also passes to MellaTraCommerceEvent whether the user is logged
 * in.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.location.Location
import com.mellatra.android.data.menu.MenuCategory
import com.mellatra.android.data.order.model.Tray

data class AddToCartEvent(
    private val tray: Tray,
    private val menu: List<MenuCategory>,
    private val location: Location,
    override val isLoggedInUser: Boolean
) : MellaTraCommerceEvent(tray, menu, location, isLoggedInUser)
