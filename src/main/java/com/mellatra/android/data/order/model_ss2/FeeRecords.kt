/*
 * Holds LineItems parsed from the JSON "items" array, and a missing key yields an empty list.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FeeRecords(
    @SerializedName("items")
    var items: List<LineItems> = emptyList()
): Serializable
