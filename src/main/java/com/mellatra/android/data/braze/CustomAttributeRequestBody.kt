package com.mellatra.android.data.braze

import com.google.gson.annotations.SerializedName

/**
 * Export request that by default asks only for custom attributes, matched by email.
 */
data class CustomAttributeRequestBody(
    @SerializedName("fields_to_export")
    val fieldsToExport: List<String> = listOf("custom_attributes"),
    @SerializedName("email_address")
    val emailAddress: String? = null
)
