/*
 * Only contactDetails has a custom key, so the email and name fields are keyed by their property
 * names as written.
 */
package com.mellatra.android.data.authentication.model

import com.google.gson.annotations.SerializedName

data class UpdateOloContactDetailsWithEmailNameRequest(
    @SerializedName("contactdetails")
    val contactDetails : String,
    val emailaddress: String,
    val firstname : String,
    val lastName: String?
)
