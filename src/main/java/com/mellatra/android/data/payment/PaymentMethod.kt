/*
 * Saved payment method as Gson maps it from JSON, with each property bound to its same-named key.
 * Gson fills fields by reflection, so a missing key can leave a non-null property null.
 */
package com.mellatra.android.data.payment

import com.google.gson.annotations.SerializedName
import com.mellatra.android.presentation.account.viewmodel.CardTypes
import java.io.Serializable

data class PaymentMethod (
    @SerializedName("name"         ) val name         : String,
    @SerializedName("lastFour"     ) val lastFour     : String,
    @SerializedName("default"      ) val default      : Boolean,
    @SerializedName("expired"      ) val expired      : Boolean,
    @SerializedName("nameOnCard"   ) val nameOnCard   : String,
    @SerializedName("zipCode"      ) val zipCode      : String,
    @SerializedName("cardType"     ) val cardType     : CardTypes,
    @SerializedName("expiredDate"  ) val expiredDate  : String
) : Serializable
