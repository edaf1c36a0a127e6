/*
 * Holds a mutable list of price record items under the JSON key items, empty by default.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TotalRecords(
    @SerializedName("items")
    var items: List<Items> = listOf()
) : Serializable
