/*
 * Gson fills allergenId and allergenName from JSON, and either stays null when absent.
 */
package com.mellatra.android.data.authentication.model.ss2

import com.google.gson.annotations.SerializedName

data class Allergen(
    @SerializedName("allergenId")
    val allergenId: Long? = null,
    @SerializedName("allergenName")
    val allergenName: String? = null
)
