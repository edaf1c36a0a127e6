/*
 * SS2 authentication reply: status, message, metadata and data are required, while error defaults
 * to null.
 */
package com.mellatra.android.data.authentication.model.ss2

data class OloAuthenticationResponse(
    val status: Int,
    val message: String,
    val metadata: OloAuthenticationMetadata,
    val data: OloAuthenticationData,
    val error: Error? = null
)
