/*
 * Holds a location's id and name as read from JSON; a missing key leaves its field null.
 */
package com.mellatra.android.data.menu.menu_ss2

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LocationDetails(
    @SerializedName("locationId")val locationId: String? = null,
    @SerializedName("name") val name: String? = null
)
