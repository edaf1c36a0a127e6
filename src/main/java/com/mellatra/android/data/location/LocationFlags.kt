/*
 * Holds per-location on/off switches that Gson fills from the JSON keys named in each
 * SerializedName. The class implements Serializable so it can travel through Java serialization
 * together with the location data.
 */
package com.mellatra.android.data.location

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LocationFlags(
    @SerializedName("isAvailable") val isAvailable: Boolean,
    @SerializedName("isOnlineOrderingAvailable") val isOnlineOrderingAvailable: Boolean,
    @SerializedName("isAsapOrderingAvailable") val isAsapOrderingAvailable: Boolean,
    @SerializedName("isOrderAheadAvailable") val isOrderAheadAvailable: Boolean,
    @SerializedName("isDemo") val isDemo: Boolean,
    @SerializedName("isAndroidTippingEnabled") val isAndroidTippingEnabled: Boolean,
    @SerializedName("isHighConfusionShack") val isHighConfusionShack: Boolean,
    @SerializedName("isAndroidGiftCardRedemptionEnabled") val isAndroidGiftCardRedemptionEnabled: Boolean,
) : Serializable
