/*
 * Holds a single nullable Boolean flag read from the JSON key isDaasDisabled.
 */
package com.mellatra.android.data.location.model.locationSS2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Killswitches(
    @SerializedName("isDaasDisabled") val isDaasDisabled: Boolean?
) : Serializable
