/*
 * Same wrapper shape, but it reads a different status type from the data key.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class SMMAOrderStatusResponseResultSS2 constructor(
    @SerializedName("data") val smmaPickupOrderStatusResponse : SMMAPickupOrderStatusResponseSS2)
