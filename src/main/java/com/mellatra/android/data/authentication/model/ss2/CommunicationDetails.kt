/*
 * Gson reads the nested email and phone objects, and either is null when missing.
 */
package com.mellatra.android.data.authentication.model.ss2

import com.google.gson.annotations.SerializedName

data class CommunicationDetails(
    @SerializedName("email")
    val email: Email?,
    @SerializedName("phone")
    val phone: Phone?
)
