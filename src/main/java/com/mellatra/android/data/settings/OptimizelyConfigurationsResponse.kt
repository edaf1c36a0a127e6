/*
 * Wraps the single enabled flag read from the Optimizely configuration JSON.
 */
package com.mellatra.android.data.settings

import com.google.gson.annotations.SerializedName

data class OptimizelyConfigurationsResponse(
    @SerializedName("enabled")
    val enabled: Boolean
)
