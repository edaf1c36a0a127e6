/*
 * Holds the integer version read from the metadata object's "version" key.
 */
package com.mellatra.android.data.location.model.locationSS2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class LocationMetadata(
    @SerializedName("version")
    val version: Int
) : Serializable
