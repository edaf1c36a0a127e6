package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName

//    "authId" : "",
//    "createdAt" : "",
//    "referenceId" : "",
//    "updatedAt" : "",
//    "giftCards" : [ ],
//    "paymentRecord" : { }

data class Payment(
    @SerializedName("authId")
    val authId: String? = null,
    @SerializedName("createdAt")
    val createdAt: String? = null,
    @SerializedName("referenceId")
    val referenceId: String? = null,
    @SerializedName("updatedAt")
    val updatedAt: String? = null,
    @SerializedName("giftCards")
    val giftCards: ArrayList<GiftCard> = arrayListOf(),
    @SerializedName("paymentRecord")
    val paymentRecord: PaymentRecord? = null,
)
