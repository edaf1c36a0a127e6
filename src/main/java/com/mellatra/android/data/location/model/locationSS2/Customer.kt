/*
 * Gson model wrapping a nullable preferences object, which stays null when the key is absent.
 */
package com.mellatra.android.data.location.model.locationSS2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Customer(
    @SerializedName("preferences") val preferences: Preferences? = null
):Serializable
