/*
 * Tax summary holding a label, sales and total tax amounts defaulting to 0.0, and a reassignable
 * list of tax records.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Taxes(

    @SerializedName("label")
    val label: String? = null,

    @SerializedName("salestax")
    val salesTax: Double? = 0.0,

    @SerializedName("taxRecords")
    var taxRecords: List<Items> = emptyList(),

    @SerializedName("totalTaxes")
    val totalTaxes: Double? = 0.0
) : Serializable
