package com.mellatra.android.data.authentication.model.ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Data class for metadata in SS2 responses.
 */
data class Metadata(
    @SerializedName("version")
    val version: Int? = null
) : Serializable
