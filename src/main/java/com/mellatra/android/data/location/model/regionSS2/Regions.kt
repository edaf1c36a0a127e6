/*
 * One region entry: the JSON keys regionId, regionName and storeCount map onto the shorter names
 * id, name and count, and every field may be null.
 */
package com.mellatra.android.data.location.model.regionSS2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Regions(
    @SerializedName("regionId") val id: String? = null,
    @SerializedName("regionName") val name: String? = null,
    @SerializedName("icon") val icon: String? = null,
    @SerializedName("storeCount") val count: Int? = null,
    @SerializedName("ssmaId") val ssmaId: Int? = null
) : Serializable
