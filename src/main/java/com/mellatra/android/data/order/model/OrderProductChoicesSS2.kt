/*
 * Same shape as OrderProductChoices, but every field has a default, so Gson leaves absent JSON
 * fields at those defaults.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class OrderProductChoicesSS2  constructor(
    @SerializedName("name") val name: String = "",
    @SerializedName("quantity") val quantity: Int = 0
)
