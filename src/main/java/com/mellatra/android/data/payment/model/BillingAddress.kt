/*
 * Serializable billing address with Gson keys; a default instance has an empty postal code and the
 * country US.
 */
package com.mellatra.android.data.payment.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class BillingAddress(

    @SerializedName("postalCode")
    val postalCode: String = "",

    @SerializedName("country")
    val country: String = "US",

    ) : Serializable
