/*
 * Gson fills one address part from snake_case JSON: long name, short name and type strings.
 */
package com.mellatra.android.data.location.model

import com.google.gson.annotations.SerializedName

data class AddressComponent(
    @SerializedName("long_name")
    val longName: String,
    @SerializedName("short_name")
    val shortName: String,
    @SerializedName("types")
    val types: List<String>
)
