/*
 * Carries one coupon as Gson-mapped data; both amounts default to 0.0, not null, and the discount
 * uses the all-lowercase key discountamount.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Coupons(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("amount")
    val amount: Double? = 0.0,
    @SerializedName("discountamount")
    val discountamount: Double? = 0.0,
    @SerializedName("description")
    val description : String? = null,
) : Serializable
