/*
 * Request body that wraps a single contact details string under the "contactdetails" key.
 */
package com.mellatra.android.data.authentication.model

import com.google.gson.annotations.SerializedName

data class UpdateOloContactDetailsRequest(
    @SerializedName("contactdetails")
    val contactDetails: String
)
