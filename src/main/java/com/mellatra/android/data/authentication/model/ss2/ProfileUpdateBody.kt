/*
 * Wraps customer profile update data under one JSON "customer" key.
 */
package com.mellatra.android.data.authentication.model.ss2

import com.google.gson.annotations.SerializedName

data class ProfileUpdateBody(
    @SerializedName("customer") val customer: CustomerProfileUpdateData?
)
