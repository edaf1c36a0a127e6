/*
 * Holds one Gson-mapped switch that reads the JSON key enable_all_features.
 */
package com.mellatra.android.presentation.debug

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FeatureFlagConfig(
    @SerializedName("enable_all_features") val enableAllFeatures: Boolean,
) : Serializable
