package com.mellatra.android.data.authentication.model.ss2

import com.google.gson.annotations.SerializedName

/**
 * Asks for the customer's account at the ordering provider, creating it when there is none.
 */
data class OloAuthenticationRequest(
    @SerializedName("id")
    val userId: String?
)
