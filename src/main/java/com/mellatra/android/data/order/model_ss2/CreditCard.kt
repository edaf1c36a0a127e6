/*
 * Holds card payment data for an order, with each field mapped by Gson to its JSON key.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Java serialization succeeds only if a non-null billingAddress is itself Serializable.
 */
data class CreditCard(
    @SerializedName("billingAddress")
    val billingAddress: BillingAddressDetails? = null,
    @SerializedName("nameOnCard")
    val nameOnCard: String? = null,
    @SerializedName("token")
    val token: String? = null,
    @SerializedName("cvv")
    val cvv: String? = null
) : Serializable {

}
