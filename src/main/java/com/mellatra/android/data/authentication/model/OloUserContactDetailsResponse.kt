/*
 * Gson response holding the contactdetails string, which may be null.
 */
package com.mellatra.android.data.authentication.model

import com.google.gson.annotations.SerializedName

data class OloUserContactDetailsResponse(
    @SerializedName("contactdetails")
    val contactDetails: String?,
)
