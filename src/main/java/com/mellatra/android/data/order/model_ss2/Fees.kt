/*
 * Has the same LineItems list shape as FeeRecords but reads the "lineItems" key, and defaults to
 * empty.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Fees(
    @SerializedName("lineItems")
    var lineItems: List<LineItems> = emptyList()
): Serializable
