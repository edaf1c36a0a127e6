/*
 * Gson model for the "flags", "killswitches" and "parameters" JSON groups, any of which may be
 * null.
 */
package com.mellatra.android.data.location.model.locationSS2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Configurations(
    @SerializedName("flags") val flags: Flags?,
    @SerializedName("killswitches") val killswitches: Killswitches?,
    @SerializedName("parameters") val parameters: Parameters?
) : Serializable
