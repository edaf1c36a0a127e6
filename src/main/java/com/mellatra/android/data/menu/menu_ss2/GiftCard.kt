/*
 * Holds gift card details that Gson reads from JSON, such as number, PIN, amount and charge
 * amount; it implements Serializable.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All eight properties are nullable but none has a default, so every constructor call must pass
 * each one.
 */
data class GiftCard(
    @SerializedName("number")
    val number: String?,
    @SerializedName("amount")
    val amount: Double?,
    @SerializedName("cardType")
    val cardType: String?,
    @SerializedName("lastDigits")
    val lastDigits: String?,
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("referenceId")
    val referenceId: String?,
    @SerializedName("pin")
    val pin: String?,
    @SerializedName("chargeAmount")
    val chargeAmount: Double?,
) : Serializable
