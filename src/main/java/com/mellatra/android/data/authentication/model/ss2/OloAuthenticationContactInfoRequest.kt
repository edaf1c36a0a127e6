package com.mellatra.android.data.authentication.model.ss2

import com.google.gson.annotations.SerializedName

/**
 * Contact-info request body; basketId defaults to null, every other field must be passed (the name
 * and phone may be null).
 */
data class OloAuthenticationContactInfoRequest(
    @SerializedName("id")
    val id: String,
    @SerializedName("firstName")
    val firstName: String?,
    @SerializedName("lastName")
    val lastName: String?,
    @SerializedName("phoneNumber")
    val phoneNumber: String?,
    @SerializedName("basketId")
    val basketId: String? = null
)
