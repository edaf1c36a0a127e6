/*
 * Pairs a handoff mode, given as a plain string, with its list of time ranges; either one may be
 * null.
 */
package com.mellatra.android.data.location.model.locationSS2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Hours(
    @SerializedName("handoffMode") val handoffMode: String?,
    @SerializedName("ranges") val ranges: List<Range>?
) : Serializable
