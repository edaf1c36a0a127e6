/*
 * Models the flag endpoint's JSON as nested data classes, one per object level, so the flags are
 * reached through result, channel_settings, android and feature_flags in turn. Gson maps each JSON
 * key to its property through SerializedName.
 */
package com.mellatra.android.data.appConfig

import com.google.gson.annotations.SerializedName

data class AppConfigResponse(
    @SerializedName("result")
    val result: AppConfigResult
) {
    data class AppConfigResult(
        @SerializedName("channel_settings")
        val channelSettings: ChannelSettings
    ) {
        data class ChannelSettings(
            @SerializedName("android")
            val androidSettings: AndroidSettings
        ) {
            data class AndroidSettings(
                @SerializedName("feature_flags")
                val featureFlags: FeatureFlags
            ) {
                /**
                 * Both flags are plain booleans, read straight from the JSON.
                 */
                data class FeatureFlags(
                    @SerializedName("use_aws_customer_profile")
                    val useAwsCustomerProfile: Boolean,
                    @SerializedName("use_idp_auth0")
                    val useAuthZero: Boolean
                )
            }
        }
    }
}
