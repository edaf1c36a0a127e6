/*
 * Wrapper whose nullable customer field Gson reads from the JSON customer key.
 */
package com.mellatra.android.data.authentication.model.ss2

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("customer")
    val customer: Customer?
)
