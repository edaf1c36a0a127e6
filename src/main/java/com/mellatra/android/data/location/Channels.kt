package com.mellatra.android.data.location

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The ordering channels (apps and web) a location serves, and where its gift cards can be bought
 * or redeemed.
 */
data class Channels(
    @SerializedName("isAndroidAvailable") val isAndroidAvailable: Boolean = false,
    @SerializedName("isIosAvailable") val isIosAvailable: Boolean = false,
    @SerializedName("isWebAvailable") val isWebAvailable: Boolean = false,
    @SerializedName("isAndroidGiftCardPurchaseAvailable") val isAndroidGiftCardPurchaseAvailable: Boolean = false,
    @SerializedName("isIosGiftCardPurchaseAvailable") val isIosGiftCardPurchaseAvailable: Boolean = false,
    @SerializedName("isIosGiftCardRedemptionAvailable") val isIosGiftCardRedemptionAvailable: Boolean = false,
    @SerializedName("isWebGiftCardPurchaseAvailable") val isWebGiftCardPurchaseAvailable: Boolean = false,
    @SerializedName("isWebGiftCardRedemptionAvailable") val isWebGiftCardRedemptionAvailable: Boolean = false,
) : Serializable
