/*
 * Holds a region or place for display; its nullable fields default to null, and only apartmentUnit
 * can be changed.
 */
package com.mellatra.android.presentation.location

import java.io.Serializable

data class DisplayRegionOrLocation(
    val regionId: String? = null,
    val placeId: String? = null,
    val name: String = "",
    val shackCount: Int? = null,
    val locationAddress: String? = null,
    var apartmentUnit: String? = null
) : Serializable
