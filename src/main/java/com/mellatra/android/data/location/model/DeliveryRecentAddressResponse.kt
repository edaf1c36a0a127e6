/*
 * Holds a mutable Result list, starting empty when none is passed.
 */
package com.mellatra.android.data.location.model

import com.google.gson.annotations.SerializedName

data class DeliveryRecentAddressResponse(
    @SerializedName("result")
    var result: ArrayList<Result> = arrayListOf(),
)
