package com.mellatra.android.data.authentication.model.ss2

import com.google.gson.annotations.SerializedName

/**
 * Data class for email payload in the SS2 API.
 */
data class EmailData(
    @SerializedName("emailAddress")
    val emailAddress: String?
)
