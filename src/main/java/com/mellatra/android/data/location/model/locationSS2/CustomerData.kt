/*
 * Gson model for the "customer" key, which defaults to null when that key is missing.
 */
package com.mellatra.android.data.location.model.locationSS2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CustomerData(
    @SerializedName("customer") val customer: Customer? = null
) : Serializable
