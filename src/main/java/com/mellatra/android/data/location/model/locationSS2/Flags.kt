/*
 * Holds a set of yes/no flags read from JSON by Gson, one nullable Boolean per key, in a data
 * class that is also Serializable so that Java serialization can write and restore it whole.
 */
package com.mellatra.android.data.location.model.locationSS2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Flags(
    @SerializedName("isAndroidAvailable")
    val isAndroidAvailable: Boolean?,
    @SerializedName("isAndroidGiftCardRedemptionEnabled")
    val isAndroidGiftCardRedemptionEnabled: Boolean?,
    @SerializedName("isAsapAvailable")
    val isAsapAvailable: Boolean?,
    @SerializedName("isAsapOrderingAvailable")
    val isAsapOrderingAvailable: Boolean?,
    @SerializedName("isAvailable")
    val isAvailable: Boolean?,
    @SerializedName("isGiftCardRedemptionAvailable")
    val isGiftCardRedemptionAvailable: Boolean?,
    @SerializedName("isHighConfusionShack")
    val isHighConfusionShack: Boolean?,
    @SerializedName("isIosAvailable")
    val isIosAvailable: Boolean?,
    @SerializedName("isIosGiftCardRedemptionEnabled")
    val isIosGiftCardRedemptionEnabled: Boolean?,
    @SerializedName("isMobileOrderAheadAvailable")
    val isMobileOrderAheadAvailable: Boolean?,
    @SerializedName("isOnlineOrderingAvailable")
    val isOnlineOrderingAvailable: Boolean?,
    @SerializedName("isStoreOnlineAvailable")
    val isStoreOnlineAvailable: Boolean?,
    @SerializedName("isVisibleForCustomer")
    val isVisibleForCustomer: Boolean?,
    @SerializedName("isWebAvailable")
    val isWebAvailable: Boolean?,
    @SerializedName("isWebGiftCardRedemptionEnabled")
    val isWebGiftCardRedemptionEnabled: Boolean?,
    @SerializedName("isWebOrderAheadAvailable")
    val isWebOrderAheadAvailable: Boolean?,
    @SerializedName("isStoreTippingAvailable")
    val isStoreTippingAvailable: Boolean?
):Serializable
