package com.mellatra.android.data.location

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.location.model.regionSS2.Data
import com.mellatra.android.data.location.model.regionSS2.Regions
import com.mellatra.android.data.location.model.regionSS2.RegionResponse as RegionResponseSS2

/**
 * Answer of the older region search: the regions, each with its number of stores.
 */
data class RegionResponse(
    @SerializedName("result") val result: List<Regions>? = null,
)

/**
 * The regions in the shape of the newer answer, so that callers get one type from either backend.
 */
fun RegionResponse.mapToRegionResponseSS2(): RegionResponseSS2 =
    RegionResponseSS2(data = Data(regions = result.orEmpty()))
