package com.mellatra.android.data.authentication.model.ss2

import com.google.gson.annotations.SerializedName

/**
 * Data class for user identifiers in SS2 responses.
 */
data class Identifiers(
    @SerializedName("id")
    val id: String? = null,
    
    @SerializedName("guestId")
    val guestId: String? = null,
    
    @SerializedName("auth0Id")
    val auth0Id: String? = null
)
