package com.mellatra.android.data.menu

/**
 * The menu loaded for a location, with the handoff mode ("delivery" or null) it was priced for.
 */
data class LocationWithMenu(
    val locationId: Int,
    val menu: List<MenuCategory>,
    val deliveryMode: String?,
)
