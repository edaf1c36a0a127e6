/*
 * Holds extra details attached to an order, read from JSON by Gson, with each property matched to
 * the key in its SerializedName annotation. Every property is nullable, so a key missing from the
 * payload leaves that field null, and callers must check each value before use.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so OtherOrderDetails() gives an instance with all fields
 * empty, and copy() can change just the fields a caller names.
 */
data class OtherOrderDetails(
    @SerializedName("posReferenceResponse")
    val posReferenceResponse: String? = null,

    @SerializedName("posRef")
    val posRef: String? = null,

    @SerializedName("vendorExtRef")
    val vendorExtRef: String? = null,

    @SerializedName("vendorId")
    val vendorId: Long? = null,

    @SerializedName("vendorPosId")
    val vendorPosId: String? = null,

    @SerializedName("alohaCfcStoreNumber")
    val alohaCfcStoreNumber: String? = null,

    @SerializedName("counter")
    val counter: Int? = null,

    @SerializedName("displayOrderNum")
    val displayOrderNum: Long? = null,

    @SerializedName("ip")
    val ip: String? = null,

    @SerializedName("userAgent")
    val userAgent: String? = null,

    @SerializedName("userId")
    val userId: String? = null,

    @SerializedName("vendorIdLocationIdDate")
    val vendorIdLocationIdDate: String? = null,

    @SerializedName("zeroInChannelId")
    val zeroInChannelId: String? = null,

    @SerializedName("ttl")
    val ttl: Long? = null,

    @SerializedName("orderRef")
    val orderRef: String? = null,

    @SerializedName("fullyRefunded")
    val fullyRefunded: Boolean? = null,

    )
