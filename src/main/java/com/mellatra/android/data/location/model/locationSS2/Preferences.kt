/*
 * Holds Gson-mapped addresses; a missing key keeps the empty default list.
 */
package com.mellatra.android.data.location.model.locationSS2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Preferences(
    @SerializedName("addresses") val addresses: ArrayList<Addresses> = arrayListOf()
)  : Serializable
